package io.realm;

/**
 * Stand-in for Realm's Sort (see Realm): the order of findAllSorted.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
