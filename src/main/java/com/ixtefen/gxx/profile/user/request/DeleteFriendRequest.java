/*
 * Builds the TCP buddy-delete command, reusing the blacklist message type but filling only the
 * target uid.
 */
package com.ixtefen.gxx.profile.user.request;

import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

/**
 * Removes a buddy.
 */
public class DeleteFriendRequest extends TcpRequest {
    public DeleteFriendRequest(long userId) {
        // No flag is set here, so only the uid goes out.
        super(Constant.Command.CMD_BUDDY_DELETE.getValue(), new BuddyRequest.Builder().uid(userId).build());
    }
}
