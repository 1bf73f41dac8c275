package com.ixtefen.gxx.profile.user.request;

import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.RequestBuddyAddRequest;

import okio.ByteString;

/**
 * Asks to add a user as buddy, with the personal message the user typed.
 */
public class AddBuddyRequest extends TcpRequest {
    public AddBuddyRequest(long userId, String message) {
        super(Constant.Command.CMD_REQUEST_BUDDY_ADD.getValue(), new RequestBuddyAddRequest.Builder()
                .target_uid(userId)
                .message(ByteString.encodeUtf8(message))
                .build());
    }
}
