package com.ixtefen.gxx.base.network.request;

import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.SessionTokenGetRequest;

/**
 * Asks for a session token of the signed-in user for another server (app id); the reply is a
 * SessionTokenGetReply with the token and its lifetime in seconds.
 */
public class SessionTokenRequest extends TcpRequest {

    public SessionTokenRequest(int appId) {
        super(Constant.Command.CMD_SESSION_TOKEN_GET.getValue(), new SessionTokenGetRequest(appId));
    }
}
