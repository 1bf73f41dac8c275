/*
 * Runs store queries synchronously on database type 2 through the shared dispatcher, blocking the
 * calling thread.
 */
package com.ixtefen.gxx.base.db;

public class Database2Runner extends DatabaseRunner {

    public Database2Runner(DatabaseDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected <T> T execute(StoreQuery<T> query) {
        return dispatcher.executeSync(2, query);
    }

}
