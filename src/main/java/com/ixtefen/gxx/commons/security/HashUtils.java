/*
 * Turns a byte array into its MD5 digest, written as lower-case hex.
 */
package com.ixtefen.gxx.commons.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    private HashUtils() {
    }

    /** The MD5 digest of the data as 32 lower-case hex digits. */
    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask lifts the signed byte into 0..255, so -1 prints as ff and 10 as 0a,
                // always two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
