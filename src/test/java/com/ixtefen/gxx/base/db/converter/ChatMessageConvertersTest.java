package com.ixtefen.gxx.base.db.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixtefen.gxx.database.model.BuddyRecord;
import com.ixtefen.gxx.database.model.MessageRecord;
import com.ixtefen.gxx.protocol.protobuf.GxxClientData.RichTextInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.AppMessage;
import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.IMMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageConvertersTest {
    private static final String EMOJI = "0123456789abcdef0123456789abcdef";
    private static final String IMAGE = "fedcba9876543210fedcba9876543210";

    private static MessageRecord convert(String text, String attachment) {
        MessageRecord message = new MessageRecord();
        ChatMessageConverters.imMessageConverter.convert(new IMMessageInfo.Builder()
                .from_uid(7L)
                .create_time(1700000000)
                .text(ByteString.encodeUtf8(text))
                .attachment(ByteString.encodeUtf8(attachment))
                .build(), message);
        return message;
    }

    @Test
    public void messageWithEmojiAndImageBecomesRichText() throws Exception {
        MessageRecord message = convert("hi\r\n\u0000" + EMOJI + " and \u0000" + IMAGE,
                EMOJI + " emoji/smile.png\nimg.test/a " + IMAGE);
        assertEquals("rich", message.getMessageType());
        assertEquals("hi\n<img type=\"0\" md5=\"" + EMOJI + "\" path=\"emoji/smile.png\" /> and <img type=\"1\" md5=\"" + IMAGE + "\" />",
                new String(message.getContent(), "UTF-8"));
        RichTextInfo rich = RichTextInfo.ADAPTER.decode(message.getRichTextInfo());
        assertEquals("http://img.test/a", rich.images.get(0).url);
        assertEquals(7L, message.getFromUid());
        assertEquals(1700000000, message.getCreateTime());
    }

    @Test
    public void appRequestBecomesAnAppMessage() throws Exception {
        MessageRecord message = convert("join us", "{\"type\":\"link\",\"app_id\":5,\"title\":\"Join\",\"url\":\"games.test/j\"} app_request");
        assertEquals("game_url", message.getMessageType());
        AppMessage app = AppMessage.ADAPTER.decode(message.getContent());
        assertEquals(Integer.valueOf(5), app.app_id);
        assertEquals(Collections.singletonList("http://games.test/j"), app.uris);
        assertNull(message.getRichTextInfo());

        // a plain message keeps its text; a buddy without a relation keeps the stored one
        assertEquals("text", convert("only text", "").getMessageType());
        BuddyRecord buddy = new BuddyRecord(3);
        buddy.setRelation(2);
        BuddyInfoConverters.converter.convert(new BuddyInfo.Builder().rename("Bob").build(), buddy);
        assertEquals(2, buddy.getRelation());
        assertEquals("Bob", buddy.getRename());
    }
}
