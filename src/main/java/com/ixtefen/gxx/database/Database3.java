package com.ixtefen.gxx.database;

/**
 * The third store (type 3 in DatabaseDispatcher).
 */
public class Database3 extends Database {
    public Database3() {
        super("gxx3.realm");
    }
}
