/*
 * Checks how NotificationText turns a server notification, parsed from JSON with Gson, into a read
 * flag, an object id, a URL and styled text. Type 1 builds a like message that quotes the root
 * comment. Type 6 builds text from the XML in custom_message, and the other cases shown leave the
 * content null.
 */
package com.ixtefen.gxx.base.comment.lib.data.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.google.gson.Gson;
import com.ixtefen.gxx.protocol.gson.comment.GMNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTextTest {

    private static GMNotification parse(String json) {
        return new Gson().fromJson(json, GMNotification.class);
    }

    @Test
    public void likesQuoteTheRootCommentAndHighlightTheNameAndCount() {
        NotificationText text = NotificationText.fromNotification(parse("{\"id\":9,\"type\":1,\"status\":0,"
                + "\"object_id\":\"forum_5\",\"comment_id\":3,\"data\":{\"username\":\"Mia\",\"num\":4,\"url\":\"http://x.test\","
                + "\"root_comment\":{\"content\":\"first line\\nsecond line\"}}}"));
        // Status 0 is read as unread.
        assertFalse(text.read);
        assertEquals("forum_5", text.objectId);
        assertEquals("http://x.test", text.url);
        String content = text.content.toString();
        // the quote stops at the first line break with an ellipsis
        assertEquals("Mia and 3 others like your comment \"first line\u2026\"", content);
        ForegroundColorSpan[] spans = ((Spanned) text.content).getSpans(0, content.length(), ForegroundColorSpan.class);
        // Three colored spans are made, and the first two cover the name and the count.
        assertEquals(3, spans.length);
        assertEquals("Mia", content.substring(((Spanned) text.content).getSpanStart(spans[0]), ((Spanned) text.content).getSpanEnd(spans[0])));
        assertEquals("3", content.substring(((Spanned) text.content).getSpanStart(spans[1]), ((Spanned) text.content).getSpanEnd(spans[1])));
    }

    @Test
    public void customMessagesAreStyledFromTheirXmlAndOtherTypesHaveNoText() {
        NotificationText custom = NotificationText.fromNotification(parse("{\"id\":1,\"type\":6,\"status\":1,\"data\":{"
                + "\"custom_message\":\"<notif>Win <b>big</b> <span style='color:#ff0000'>now</span></notif>\"}}"));
        // Status 1 is read as already read.
        assertTrue(custom.read);
        Spanned content = (Spanned) custom.content;
        // The tags are removed and only their text is kept.
        assertEquals("Win big now", content.toString());
        StyleSpan bold = content.getSpans(0, content.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        // The bold span starts after "Win ", at index 4.
        assertEquals(4, content.getSpanStart(bold));
        ForegroundColorSpan red = content.getSpans(0, content.length(), ForegroundColorSpan.class)[0];
        // The #ff0000 from the style attribute becomes an opaque color.
        assertEquals(0xffff0000, red.getForegroundColor());
        // The red span starts after "Win big ", at index 8.
        assertEquals(8, content.getSpanStart(red));

        // A custom message whose root element is not notif gives no content.
        assertNull(NotificationText.fromNotification(parse("{\"id\":2,\"type\":6,\"data\":{\"custom_message\":\"<x>bad</x>\"}}")).content);
        // A type without a text form, here 9, gives null content.
        assertNull(NotificationText.fromNotification(parse("{\"id\":3,\"type\":9,\"data\":{\"username\":\"a\"}}")).content);
        // A like notification with no data gives null content.
        assertNull(NotificationText.fromNotification(parse("{\"id\":4,\"type\":1}")).content);
    }
}
