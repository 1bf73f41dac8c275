package com.ixtefen.gxx.network.cache;

/**
 * Base for keys made of a string and a class. equals and hashCode are final, so subclasses are
 * compared only on those two values.
 */
public abstract class KeyTypeHolder<T> {

    public abstract String getKey();
    public abstract Class<T> getType();

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 17;
        String key = getKey();
        if (key != null) {
            // With key hash h and no type, the result is 17 + 31*17 + h = 544 + h; with neither
            // value set, it is 17.
            result += prime * result + key.hashCode();
        }
        Class<T> type = getType();
        if (type != null) {
            result += prime * result + type.hashCode();
        }
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof KeyTypeHolder)) {
            return false;
        } else {
            KeyTypeHolder other = (KeyTypeHolder) obj;
            String otherKey = other.getKey();
            Class otherType = other.getType();
            // A holder with a null key or type equals only itself, and types are compared by
            // identity.
            return otherKey != null
                    && otherKey.equals(getKey())
                    && otherType != null
                    && otherType == getType();
        }
    }
}
