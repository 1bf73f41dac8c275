package com.ixtefen.gxx.network;

import com.ixtefen.gxx.commons.security.XTEA;
import com.ixtefen.gxx.network.tcp.SessionKeyHolder;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClientPacketHeader;

import java.io.IOException;

public class PacketCodec {

    /**
     * Packet layout:
     * 2B - ushort - length of header
     * NB - ProtoBuf header
     * rest - body
     *
     * @param payload
     *         the header and body, contained in a byte array.
     * @return the parsed header
     */
    public static ClientPacketHeader decodeHeader(byte[] payload) {
        // Input too short for the 2-byte length prefix returns null.
        if (payload == null || payload.length < 2) {
            return null;
        }

        // Big-endian unsigned 16-bit length, e.g. bytes 0x01 0x02 give 258. The range is 0 to
        // 65535.
        int headerLength = readLength(payload);
        // The header must fit in the bytes after the prefix, otherwise null.
        if (headerLength > payload.length - 2) {
            return null;
        }

        // extract protobuf header
        byte[] headerBuffer = new byte[headerLength];
        System.arraycopy(payload, 2, headerBuffer, 0, headerLength);

        ClientPacketHeader header;
        try {
            header = ClientPacketHeader.ADAPTER.decode(headerBuffer);
        } catch (IOException e) {
            // A malformed header returns null, the same result as short input.
            return null;
        }
        return header;
    }

    /**
     * The payload must hold at least 2 bytes. & 0xFF undoes Java's sign extension, so 0xFF reads
     * as 255, not -1.
     */
    public static int readLength(byte[] payload) {
        return ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
    }

    public static void writeLength(byte[] payload, int length) {
        // Only the low 16 bits are written, so 65536 is stored as 0.
        payload[0] = (byte) ((length & 0xFF00) >> 8);
        payload[1] = (byte) (length & 0xFF);

    }

    public static byte[] getBody(byte[] payload) {
        if (payload == null || payload.length < 2) {
            return null;
        }
        int headerLength = readLength(payload);
        // A negative value means the declared header is longer than the data, which returns null.
        // Zero gives an empty body.
        int bodyBufLength = payload.length - 2 - headerLength;
        if (bodyBufLength < 0) {
            return null;
        }
        byte[] bodyBuf = new byte[bodyBufLength];
        System.arraycopy(payload, 2 + headerLength, bodyBuf, 0, bodyBufLength);

        return bodyBuf;
    }


    /**
     * Decrypt a packet
     */
    public static byte[] decryptPacket(byte[] payload) {
        /** Decrypt packet data with key */
        byte[] encKey = SessionKeyHolder.getKey();
        // With no session key the payload is returned unchanged.
        payload = (encKey != null) ? XTEA.XteaCbcDecrypt(payload, encKey) : payload;
        return payload;
    }

    /**
     * @param raw
     *         raw content with a leading 16-byte key
     * @return the decrypted data
     */
    public static byte[] decryptWithLeadingIv(byte[] raw) {
        // The first 16 bytes go in the key position of XteaCbcDecrypt. raw shorter than 16 bytes
        // throws NegativeArraySizeException.
        byte[] iv = new byte[16];
        byte[] pure = new byte[raw.length - 16];
        System.arraycopy(raw, 0, iv, 0, iv.length);
        System.arraycopy(raw, 16, pure, 0, pure.length);
        return XTEA.XteaCbcDecrypt(pure, iv);
    }
}
