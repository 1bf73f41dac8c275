package com.ixtefen.gxx.protocol.gson.glive.stream.response;

/**
 * A live-stream API reply: "success" or an error code such as "error_streaming".
 */
public class Response {
    public static final String SUCCESS = "success";

    public String result;

    public boolean isSuccess() {
        return SUCCESS.equals(result);
    }
}
