package com.ixtefen.gxx.database;

/**
 * Games and their downloads.
 */
public class Database2 extends Database {
    public Database2() {
        super("gxx2.realm");
    }
}
