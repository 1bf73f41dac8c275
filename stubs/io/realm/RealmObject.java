package io.realm;

/**
 * Stand-in for Realm's RealmObject (see Realm), the base of the stored models. A managed object is
 * the instance the store holds; an unmanaged one is a plain copy.
 */
public abstract class RealmObject {
    transient Realm.Store store;
    transient boolean removed;

    public final boolean isManaged() {
        return store != null;
    }

    /** Unmanaged objects are always valid; managed ones until they are deleted. */
    public final boolean isValid() {
        return store == null || !removed;
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        store.remove(this);
    }
}
