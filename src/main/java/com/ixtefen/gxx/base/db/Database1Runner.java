/*
 * Runs store queries synchronously on database type 1 through the shared dispatcher, blocking the
 * calling thread.
 */
package com.ixtefen.gxx.base.db;

public class Database1Runner extends DatabaseRunner {

    public Database1Runner(DatabaseDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected <T> T execute(StoreQuery<T> query) {
        return dispatcher.executeSync(1, query);
    }
}
