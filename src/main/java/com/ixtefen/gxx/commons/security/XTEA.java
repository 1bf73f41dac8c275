/*
 * Encrypts and decrypts byte arrays with XTEA, one 8-byte block at a time, and chains each block
 * to the ciphertext of the block before it. Each block is read as two big-endian ints and goes
 * through 32 cycles. Encryption always adds padding. Decryption checks and strips the padding, and
 * returns null when the input does not fit.
 */
package com.ixtefen.gxx.commons.security;

/**
 * XTEA (64-bit blocks, 128-bit key, 32 cycles) in CBC mode with a zero IV and PKCS#7 padding, as
 * the TCP packets use it once a session key is set.
 */
public final class XTEA {
    private static final int DELTA = 0x9E3779B9;
    private static final int BLOCK = 8;

    private XTEA() {
    }

    public static byte[] XteaCbcEncrypt(byte[] data, byte[] key) {
        int[] k = toKey(key);
        // This always adds 1 to 8 bytes. For example, 13 bytes get three bytes of value 3 to make
        // 16, 16 bytes get a whole block of eight 8s, and empty data becomes a single block of 8s.
        int pad = BLOCK - data.length % BLOCK;
        byte[] out = new byte[data.length + pad];
        System.arraycopy(data, 0, out, 0, data.length);
        for (int i = data.length; i < out.length; i++) {
            out[i] = (byte) pad;
        }
        // The chain values start at zero. After each block they hold that block's ciphertext,
        // which is XORed into the next plain block before it is enciphered.
        int c0 = 0, c1 = 0;
        for (int i = 0; i < out.length; i += BLOCK) {
            int[] v = {readInt(out, i) ^ c0, readInt(out, i + 4) ^ c1};
            encipher(v, k);
            c0 = v[0];
            c1 = v[1];
            writeInt(out, i, c0);
            writeInt(out, i + 4, c1);
        }
        return out;
    }

    /**
     * @return the plain data, or null when the input is no whole number of blocks or its padding
     * is wrong (a wrong key)
     */
    public static byte[] XteaCbcDecrypt(byte[] data, byte[] key) {
        if (data == null || data.length == 0 || data.length % BLOCK != 0) {
            return null;
        }
        int[] k = toKey(key);
        byte[] out = new byte[data.length];
        int c0 = 0, c1 = 0;
        for (int i = 0; i < data.length; i += BLOCK) {
            int x0 = readInt(data, i), x1 = readInt(data, i + 4);
            int[] v = {x0, x1};
            decipher(v, k);
            writeInt(out, i, v[0] ^ c0);
            writeInt(out, i + 4, v[1] ^ c1);
            // The chain keeps the ciphertext read before deciphering, not the deciphered values.
            c0 = x0;
            c1 = x1;
        }
        // The last byte gives the pad length. Only 1 to 8 is accepted, and every pad byte must
        // equal it.
        int pad = out[out.length - 1] & 0xFF;
        if (pad < 1 || pad > BLOCK) {
            return null;
        }
        for (int i = out.length - pad; i < out.length; i++) {
            if ((out[i] & 0xFF) != pad) {
                return null;
            }
        }
        byte[] plain = new byte[out.length - pad];
        System.arraycopy(out, 0, plain, 0, plain.length);
        return plain;
    }

    private static void encipher(int[] v, int[] k) {
        int v0 = v[0], v1 = v[1], sum = 0;
        for (int i = 0; i < 32; i++) {
            v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
            sum += DELTA;
            v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
        }
        v[0] = v0;
        v[1] = v1;
    }

    private static void decipher(int[] v, int[] k) {
        // Sum starts where 32 encipher cycles end, and the cycles run backwards.
        int v0 = v[0], v1 = v[1], sum = DELTA * 32;
        for (int i = 0; i < 32; i++) {
            v1 -= (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
            sum -= DELTA;
            v0 -= (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
        }
        v[0] = v0;
        v[1] = v1;
    }

    private static int[] toKey(byte[] key) {
        // At least 16 key bytes are needed; fewer throw ArrayIndexOutOfBoundsException, and any
        // bytes past 16 are ignored.
        return new int[]{readInt(key, 0), readInt(key, 4), readInt(key, 8), readInt(key, 12)};
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
