/*
 * Verification reply whose reply carries a single status string beside result.
 */
package com.ixtefen.gxx.protocol.gson.glive.stream.response;

public class ChannelStreamVerifyResponse extends Response {
    public Reply reply;

    public static class Reply {
        public String status;
    }
}
