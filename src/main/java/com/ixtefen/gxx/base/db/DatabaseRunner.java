/*
 * Base for runners that execute store queries synchronously through a shared dispatcher, with each
 * subclass choosing the database type.
 */
package com.ixtefen.gxx.base.db;

public abstract class DatabaseRunner {

    protected final DatabaseDispatcher dispatcher;

    public DatabaseRunner(DatabaseDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    protected abstract <T> T execute(StoreQuery<T> query);
}
