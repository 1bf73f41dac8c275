/*
 * Round-trips generated protobuf messages: each is encoded with encode(), decoded with its type's
 * ADAPTER, and compared with equals, covering nested messages, byte strings, repeated fields and
 * enum values stored as ints.
 */
package com.ixtefen.gxx.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyInfoListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserBasicInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserGxxInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfo;

import org.junit.Test;

import java.util.Arrays;

import okio.ByteString;

/** The protobuf messages encode and decode, nested and repeated fields and enums included. */
public class WireMessagesTest {
    @Test
    public void messagesSurviveEncodeAndDecode() throws Exception {
        UserInfo user = new UserInfo(5L, new UserBasicInfo(5L, "ann", "Ann", "hi", ByteString.decodeHex("0a0b"), 2, null),
                new UserGxxInfo("online", 3));
        LoginReply reply = new LoginReply(5L, "ann", "t0k", 9L, user, "SG");
        LoginReply decoded = LoginReply.ADAPTER.decode(reply.encode());
        assertEquals(reply, decoded);
        // The avatar bytes, built from hex, come back as the same two bytes.
        assertEquals("0a0b", decoded.user.basic_info.avatar_id.hex());

        // The second entry's string field is null, and the decoded list must still be equal.
        BuddyInfoListGetReply buddies = new BuddyInfoListGetReply(Arrays.asList(
                new BuddyInfo(6L, Constant.BuddyRelation.RELATION_NORMAL.getValue(), "Bo"),
                new BuddyInfo(7L, Constant.BuddyRelation.RELATION_BLOCKED.getValue(), null)));
        assertEquals(buddies, BuddyInfoListGetReply.ADAPTER.decode(buddies.encode()));

        LoginRequest request = new LoginRequest.Builder().account("ann").password("pw")
                .account_type(Constant.AccountType.ACCOUNT_MOBILE.getValue()).build();
        LoginRequest back = LoginRequest.ADAPTER.decode(request.encode());
        // The account type travels as an int; fromValue maps it back to the enum constant.
        assertEquals(Constant.AccountType.ACCOUNT_MOBILE, Constant.AccountType.fromValue(back.account_type));
        // Changing only the password must break equality, so equals compares field values.
        assertNotEquals(request, back.newBuilder().password("other").build());
    }
}
