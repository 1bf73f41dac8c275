package com.ixtefen.gxx.database;

/**
 * Users, buddies, clans, messages, notifications and thread drafts.
 */
public class Database1 extends Database {
    public Database1() {
        super("gxx1.realm");
    }
}
