/*
 * Builds and parses packet payloads, and reads and writes length-prefixed frames on data streams.
 * TcpClient encodes a Packet, may encrypt it, and sends it with writeFrame. Incoming, it reads a
 * frame with readFrame and, once decrypted, turns it back into a Packet with decode.
 */
package com.ixtefen.gxx.network.tcp;

import com.ixtefen.gxx.network.PacketCodec;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClientPacketHeader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One packet as PacketCodec lays it out (2-byte header length, ClientPacketHeader, body). On the
 * stream each packet is preceded by its 4-byte length.
 */
public class Packet {
    public final ClientPacketHeader header;
    public final byte[] body;

    public Packet(ClientPacketHeader header, byte[] body) {
        this.header = header;
        // A null body becomes an empty array, so encode copies zero bytes for it.
        this.body = body != null ? body : new byte[0];
    }

    public byte[] encode() {
        byte[] headerBytes = header.encode();
        // Example: a 10-byte header and a 5-byte body give 17 bytes, with the length at 0..1, the
        // header at 2..11 and the body at 12..16.
        byte[] payload = new byte[2 + headerBytes.length + body.length];
        PacketCodec.writeLength(payload, headerBytes.length);
        System.arraycopy(headerBytes, 0, payload, 2, headerBytes.length);
        System.arraycopy(body, 0, payload, 2 + headerBytes.length, body.length);
        return payload;
    }

    /** @return the packet, or null when the payload is malformed */
    public static Packet decode(byte[] payload) {
        ClientPacketHeader header = PacketCodec.decodeHeader(payload);
        return header == null ? null : new Packet(header, PacketCodec.getBody(payload));
    }

    public static byte[] readFrame(DataInputStream in) throws IOException {
        int length = in.readInt();
        // readInt is big-endian. A frame under 2 bytes cannot hold the header length, and the 4
        // MiB cap bounds the buffer allocated below.
        if (length < 2 || length > 4 * 1024 * 1024) {
            throw new IOException("bad frame length " + length);
        }
        byte[] frame = new byte[length];
        in.readFully(frame);
        return frame;
    }

    public static void writeFrame(DataOutputStream out, byte[] frame) throws IOException {
        out.writeInt(frame.length);
        out.write(frame);
        out.flush();
    }
}
