/*
 * Builds the TCP blacklist command for one user, turning the caller's boolean into the numeric
 * flag sent with the uid.
 */
package com.ixtefen.gxx.profile.user.request;

import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

/**
 * Blocks a user (flag 1) or lifts the block (flag 0).
 */
public class BlockUserRequest extends TcpRequest {
    public BlockUserRequest(long userId, boolean block) {
        // The ternary maps true to 1 and false to 0, because the message carries a number, not a
        // boolean.
        super(Constant.Command.CMD_BUDDY_BLACKLIST.getValue(), new BuddyRequest.Builder().uid(userId).flag(block ? 1 : 0).build());
    }
}
