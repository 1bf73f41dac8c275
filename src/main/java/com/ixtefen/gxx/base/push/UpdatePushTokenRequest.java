package com.ixtefen.gxx.base.push;

import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.NotifyTokenSetRequest;

/**
 * Tells the server the device's push token (CMD_MESSAGE_NOTIFY_TOKEN_SET): its type
 * (Constant.NotifyTokenType), status (Constant.NotifyTokenStatus) and the language of pushes.
 */
public class UpdatePushTokenRequest extends TcpRequest {

    public UpdatePushTokenRequest(String language, int tokenType, String token, int tokenStatus) {
        super(Constant.Command.CMD_MESSAGE_NOTIFY_TOKEN_SET.getValue(), new NotifyTokenSetRequest(tokenType, token, tokenStatus, language));
    }
}
