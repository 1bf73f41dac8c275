/*
 * Builds profile update commands, and each factory sets exactly one field of the protobuf body. A
 * single update therefore changes only the nickname, the signature or the avatar.
 */
package com.ixtefen.gxx.base.network.request;

import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

/**
 * Changes one field of the signed-in user's profile (CMD_USER_INFO_UPDATE); the reply carries the
 * user as now stored.
 */
public class UserInfoUpdateRequest extends TcpRequest {
    /**
     * This id is not put into the body that is sent. It stays on the request so the code that
     * handles the reply knows whose profile was changed.
     */
    public final long userId;

    /**
     * The constructor is private, so the three factories are the only way to make a request, and
     * each sets one field.
     */
    private UserInfoUpdateRequest(long userId, com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoUpdateRequest body) {
        super(Constant.Command.CMD_USER_INFO_UPDATE.getValue(), body);
        this.userId = userId;
    }

    public static UserInfoUpdateRequest forName(long userId, String name) {
        return new UserInfoUpdateRequest(userId, new com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoUpdateRequest.Builder().nickname(name).build());
    }

    public static UserInfoUpdateRequest forSignature(long userId, String signature) {
        return new UserInfoUpdateRequest(userId, new com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoUpdateRequest.Builder().signature(signature).build());
    }

    /**
     * Sends the URL as it is given; an image that is still on the device would first go through
     * ImageUploader and ImageFileService.Endpoint.toImageUrl.
     */
    public static UserInfoUpdateRequest forAvatar(long userId, String avatarUrl) {
        return new UserInfoUpdateRequest(userId, new com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoUpdateRequest.Builder().avatar_url(avatarUrl).build());
    }
}
