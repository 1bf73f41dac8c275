package com.ixtefen.gxx.protocol.gson.glive.chat.response;

/**
 * Every chat server message: its command and result (0 success, else the error code).
 */
public class BaseResponse {
    public int cmd;
    public int result;

    public boolean isSuccess() {
        return result == 0;
    }
}
