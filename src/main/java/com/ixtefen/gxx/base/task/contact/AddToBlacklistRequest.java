/*
 * Builds a TCP request under the buddy-blacklist command whose body names the user by uid and sets
 * flag to 1.
 */
package com.ixtefen.gxx.base.task.contact;

import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

/**
 * Puts a buddy on the blacklist.
 */
public class AddToBlacklistRequest extends TcpRequest {
    public AddToBlacklistRequest(long userId) {
        super(Constant.Command.CMD_BUDDY_BLACKLIST.getValue(), new BuddyRequest.Builder().uid(userId).flag(1).build());
    }
}
