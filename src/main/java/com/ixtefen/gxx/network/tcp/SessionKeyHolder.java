package com.ixtefen.gxx.network.tcp;

/**
 * The XTEA key of the current TCP session, set by the login prepare reply and cleared when the
 * connection ends. While it is set, every packet is encrypted with it.
 */
public final class SessionKeyHolder {
    private static volatile byte[] key;

    private SessionKeyHolder() {
    }

    public static byte[] getKey() {
        return key;
    }

    public static void setKey(byte[] sessionKey) {
        key = sessionKey;
    }
}
