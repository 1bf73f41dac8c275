/*
 * Turns a server notification record into a display model whose content is a styled CharSequence.
 * fromNotification copies the ids, the read flag and the sender fields, then routes by type. Types
 * 1 to 5 and 7 go through applyContent, which cuts the comment or thread title down to a quoted
 * one-line excerpt and hands it to buildMessage; buildMessage fills a localized string and colors
 * the username, count and excerpt. Type 6 goes through applyCustomMessage, which parses a small
 * XML markup rooted at "notif" into spans. Content stays null when data is absent, the type is not
 * handled, or parsing fails.
 */
package com.ixtefen.gxx.base.comment.lib.data.notification;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.comment.lib.log.CommentLogger;
import com.ixtefen.gxx.base.comment.lib.ui.util.ResourceHelper;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.protocol.gson.comment.GMExtraData;
import com.ixtefen.gxx.protocol.gson.comment.GMNotification;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Display model for one notification; most fields are public and mutable and are filled by
 * fromNotification, while the id and type are fixed at construction.
 */
public class NotificationText {

    public final long notificationId;
    /**
     * Starts as true but is always overwritten by fromNotification from the record's status.
     */
    public boolean read = true;

    public String objectId;
    public long commentId;
    public long rootCommentId;

    /**
     * Either the SpannableStringBuilder built by buildMessage or applyCustomMessage, or null when
     * neither produced anything.
     */
    public CharSequence content;

    public String url;

    public String username;
    public String iconUrl;

    /**
     * Selects which content builder runs and which string resource buildMessage uses.
     */
    public final int type;

    public NotificationText(long id, int type) {
        this.notificationId = id;
        this.type = type;
    }

    /**
     * Without data, only ids, type and the read flag are set; url, username, iconUrl and content
     * stay null.
     */
    public static NotificationText fromNotification(GMNotification n) {
        final NotificationText notification = new NotificationText(n.id, n.type);
        notification.objectId = n.objectId;
        notification.commentId = n.commentId;
        notification.rootCommentId = n.rootCommentId;
        // Only status 1 counts as read; every other status value, including 0, marks the
        // notification unread.
        notification.read = (n.status == 1);

        if (n.data != null) {
            notification.url = n.data.url;

            notification.username = n.data.username;
            notification.iconUrl = n.data.iconUrl;

            // Types outside 1 to 7 still get url, username and icon copied, but their content
            // stays null.
            switch (n.type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                    applyContent(n, notification);
                    break;

                case 6:
                    applyCustomMessage(n, notification);
                    break;
            }
        }

        return notification;
    }

    /**
     * Picks the excerpt source by type, trims it to at most 70 characters of one line, wraps it in
     * double quotes and builds content from it. For types 4 and 5 a null thread title leaves
     * content untouched.
     */
    private static void applyContent(GMNotification notification, NotificationText toFill) {
        String messagePart = null;
        if (notification.type == 1
                || notification.type == 2
                || notification.type == 3
                || notification.type == 7) {
            final GMExtraData rootComment = notification.data.rootComment;
            if (rootComment != null && rootComment.content != null) {
                messagePart = rootComment.content;

            } else {
                // A missing root comment becomes an empty excerpt, so these types still get a
                // message, with the excerpt rendered as just two quote marks.
                messagePart = "";
            }

        } else if (notification.type == 5
                || notification.type == 4) {
            messagePart = notification.data.threadTitle;

        }

        //up to this point, message part might be null or non-null, depending on the type of notification
        //if it's null, then we have no message to splice into place, blank or otherwise, so skip it
        //if it's not null, then we have something to work with and need to filter it

        if(messagePart != null) {
            //try to make the message the 'cleanest' possible
            //which means no more than one line and a maximum of ~70 characters

            final String ellipsis = String.valueOf((char) 0x2026);
            // Worked example, with an ellipsis of one char: a single-line text of 100 chars
            // becomes its first 69 chars plus the ellipsis, 70 in all. A text with its first
            // newline at index 20 keeps 20 chars plus the ellipsis. A newline at index 80 keeps 68
            // chars plus the ellipsis. Text shorter than 70 chars with no newline is kept
            // unchanged, with no ellipsis.
            final int firstLineBreak = messagePart.indexOf("\n");

            if (firstLineBreak == -1) {
                if (messagePart.length() > 70) {
                    messagePart = new StringBuilder()
                            .append(messagePart.substring(0, 70 - ellipsis.length()))
                            .append(ellipsis)
                            .toString();
                }

            } else {
                messagePart = new StringBuilder()
                        .append(messagePart.substring(0, firstLineBreak >= (70 - ellipsis.length()) ? (70 - ellipsis.length() - 1) : firstLineBreak)).append(ellipsis)
                        .toString();
            }

            // The quotes become part of messagePart, so the searches and secondary coloring in
            // buildMessage cover the quotes too.
            messagePart = "\"" + messagePart + "\"";

            toFill.content = buildMessage(notification.type, notification.data.username, notification.data.num, messagePart);
        }
    }

    /**
     * A null or empty customMessage returns early and leaves content null. Each call makes a new
     * DocumentBuilder from the shared factory.
     */
    private static void applyCustomMessage(GMNotification notification, NotificationText toFill) {
        final String messageXml = notification.data.customMessage;
        if (TextUtils.isEmpty(messageXml)) {
            return;
        }

        try {
            final DocumentBuilder documentBuilder = DocumentBuilderHolder.documentBuilderFactory.newDocumentBuilder();
            final Document document = documentBuilder.parse(new InputSource(new StringReader(messageXml)));
            if (document == null) {
                return;
            }

            // The root must be the element named "notif"; any other first child of the document
            // makes the method return without content.
            final Node root = document.getFirstChild();
            if (root == null || !"notif".equals(root.getNodeName())) {
                return;
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();

            List<StyledSpan> spans = new ArrayList<>();
            if (root instanceof Element) {
                applyXmlNode((Element) root, builder, spans);
            } else if (root instanceof Text) {
                builder.append(((Text) root).getWholeText());
            }

            // Spans are set in reverse order of collection. applyXmlNode records a child's spans
            // before its parent's, so outer elements are set before inner ones. Flags 0 are passed
            // to setSpan.
            for (int i = spans.size() - 1; i >= 0; i--) {
                StyledSpan span = spans.get(i);
                CommentLogger.getInstance().log("applying %s %s (%d, %d)", span.span.getClass().getSimpleName(), span.tag, span.start, span.end);
                builder.setSpan(span.span, span.start, span.end, 0);
            }

            toFill.content = builder;
        } catch (ParserConfigurationException | SAXException | IOException | DOMException e) {
            CommentLogger.getInstance().log("failed to parse custom notification: %s", messageXml);
            CommentLogger.getInstance().logError(e);
        }
    }

    /**
     * Depth-first walk that appends every text node in document order and, after the children,
     * records spans covering everything this element produced. For example, with <notif>Hi
     * <b>Bob</b></notif>, "Hi " fills 0 to 3, the b element appends "Bob" and records bold over 3
     * to 6, and notif covers 0 to 6 with no span of its own.
     */
    private static void applyXmlNode(Element element, SpannableStringBuilder builder, List<StyledSpan> spans) {
        if (element == null) {
            return;
        }

        // start is taken before the children are appended, so the element's spans include nested
        // elements' text.
        int start = builder.length();

        NodeList childNodes = element.getChildNodes();
        int childCount = childNodes.getLength();
        for (int i = 0; i < childCount; i++) {
            Node child = childNodes.item(i);

            if (child instanceof Text) {
                builder.append(((Text) child).getWholeText());
            } else if (child instanceof Element) {
                applyXmlNode((Element) child, builder, spans);
            }
        }

        int end = builder.length();

        // Elements that produced no text record no spans, since a zero-length range would style
        // nothing.
        if (end == start) {
            return;
        }

        String nodeName = element.getNodeName();

        // Unknown tag names add no tag-based span, but their text and style attribute are still
        // used.
        switch (nodeName) {
            case "b":
                spans.add(new StyledSpan(new StyleSpan(Typeface.BOLD), start, end, "b"));
                break;
            case "i":
                spans.add(new StyledSpan(new StyleSpan(Typeface.ITALIC), start, end, "i"));
                break;
        }

        // DOM getAttribute returns an empty string for a missing attribute, so elements without
        // style stop here.
        String style = element.getAttribute("style");
        if (TextUtils.isEmpty(style)) {
            return;
        }

        // For example, "color: #ff0000; text-decoration: underline" yields two pairs. A style made
        // only of semicolons splits into an empty array.
        String[] kvPairs = style.split(";");
        if (kvPairs.length == 0) {
            return;
        }

        for (String pair : kvPairs) {
            String[] kv = pair.split(":");
            // skip entries without a "key: value" form, e.g. blank text after a trailing ';'
            if (kv.length < 2) {
                continue;
            }
            // Only the first two pieces are kept, so any text after a second colon in a value is
            // dropped. Unknown keys fall through the switch and are ignored.
            String key = kv[0].trim();
            String value = kv[1].trim();

            switch (key) {
                case "color":
                    try {
                        // Color.parseColor throws on a value it cannot read. The error is logged,
                        // only this declaration is skipped, and later pairs still apply. The raw
                        // pair text is kept as the span tag for the log line.
                        int color = Color.parseColor(value);
                        spans.add(new StyledSpan(new ForegroundColorSpan(color), start, end, pair));
                    } catch (Exception ex) {
                        CommentLogger.getInstance().logError(ex);
                    }
                    break;
                case "background-color":
                    try {
                        int bgColor = Color.parseColor(value);
                        spans.add(new StyledSpan(new BackgroundColorSpan(bgColor), start, end, pair));
                    } catch (Exception ex) {
                        CommentLogger.getInstance().logError(ex);
                    }
                    break;
                case "text-decoration":
                    // Only the exact values "underline" and "line-through" add a span; any other
                    // value adds nothing.
                    switch (value) {
                        case "underline":
                            spans.add(new StyledSpan(new UnderlineSpan(), start, end, pair));
                            break;
                        case "line-through":
                            spans.add(new StyledSpan(new StrikethroughSpan(), start, end, pair));
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Fills a localized string chosen by type and by whether num exceeds 1, appends it to the
     * builder, then colors substrings found by indexOf. Each search uses the first match, and a
     * substring that is not found is left unstyled. A type not in the switch returns an empty
     * builder.
     */
    private static CharSequence buildMessage(int type, String username, int num, String messagePart) {
        String luckyMessage = null;

        SpannableStringBuilder builder = new SpannableStringBuilder();

        switch (type) {
            case 2:
            case 4:
                if (num > 1) {
                    luckyMessage = ResourceHelper.getString(type == 2
                            ? R.string.gm_libcomment_someone_and_other_people_replied_you
                            : R.string.gm_libcomment_someone_and_other_people_replied_your_thread, messagePart, num);
                    builder.append(luckyMessage);

                    // the count is searched for after the message part
                    int secondHighlightStart = 0;
                    if (!TextUtils.isEmpty(messagePart)) {
                        int firstHighlightStart = luckyMessage.indexOf(messagePart);
                        if (firstHighlightStart != -1) {
                            secondHighlightStart = firstHighlightStart + messagePart.length();
                        }
                    }

                    String numStr = String.valueOf(num);
                    // Searching from just past the excerpt keeps a digit inside the quoted text
                    // from taking the count's highlight.
                    int numBeginPos = luckyMessage.indexOf(numStr, secondHighlightStart);
                    if (numBeginPos != -1) {
                        builder.setSpan(accentColorSpan(), numBeginPos, numBeginPos + numStr.length(), 0);
                    }

                } else {
                    luckyMessage = ResourceHelper.getString(type == 2
                            ? R.string.gm_libcomment_someone_replied_you
                            : R.string.gm_libcomment_someone_replied_your_thread, username, messagePart);
                    builder.append(luckyMessage);

                    if (!TextUtils.isEmpty(username)) {
                        int highlightStart = luckyMessage.indexOf(username);
                        if (highlightStart != -1) {
                            builder.setSpan(accentColorSpan(), highlightStart, highlightStart + username.length(), 0);
                        }
                    }
                }
                break;

            case 3:
                if (num > 1) {
                    luckyMessage = ResourceHelper.getString(R.string.gm_libcomment_someone_and_other_people_also_reply,
                            num, messagePart);
                    builder.append(luckyMessage);

                    String numStr = String.valueOf(num);
                    int numBeginPos = luckyMessage.indexOf(numStr);
                    if (numBeginPos != -1) {
                        builder.setSpan(accentColorSpan(), numBeginPos, numBeginPos + numStr.length(), 0);
                    }

                } else {
                    luckyMessage = ResourceHelper.getString(R.string.gm_libcomment_someone_also_replies, username, messagePart);
                    builder.append(luckyMessage);

                    if (!TextUtils.isEmpty(username)) {
                        int highlightStart = luckyMessage.indexOf(username);
                        if (highlightStart != -1) {
                            builder.setSpan(accentColorSpan(), highlightStart, highlightStart + username.length(), 0);
                        }
                    }
                }
                break;

            case 7:
                // Mentions format only the username, so the final excerpt coloring applies only if
                // the filled string happens to contain messagePart.
                luckyMessage = ResourceHelper.getString(R.string.gm_libcomment_you_were_mentioned_by, username);
                builder.append(luckyMessage);

                if (!TextUtils.isEmpty(username)) {
                    int highlightStart = luckyMessage.indexOf(username);
                    if (highlightStart != -1) {
                        builder.setSpan(accentColorSpan(), highlightStart, highlightStart + username.length(), 0);
                    }
                }
                break;

            case 1:
            case 5:
                if (num > 1) {
                    // num - 1 is the number of others besides the named user. For example, num 3
                    // formats and highlights "2", searched after the username so a digit in the
                    // name is not matched.
                    luckyMessage = ResourceHelper.getString(type == 1
                            ? R.string.gm_libcomment_someone_and_other_people_like
                            : R.string.gm_libcomment_someone_and_other_people_like_thread, username, num - 1, messagePart);
                    builder.append(luckyMessage);

                    int secondHighlightStart = 0;

                    if (!TextUtils.isEmpty(username)) {
                        int firstHighlightStart = luckyMessage.indexOf(username);
                        if (firstHighlightStart != -1) {
                            builder.setSpan(accentColorSpan(), firstHighlightStart, firstHighlightStart + username.length(), 0);
                            secondHighlightStart = firstHighlightStart + username.length();
                        }
                    }

                    String numStr = String.valueOf(num - 1);
                    int numStartPos = luckyMessage.indexOf(numStr, secondHighlightStart);
                    if (numStartPos != -1) {
                        builder.setSpan(accentColorSpan(), numStartPos, numStartPos + numStr.length(), 0);
                    }

                } else {
                    luckyMessage = ResourceHelper.getString(type == 1
                            ? R.string.gm_libcomment_someone_likes
                            : R.string.gm_libcomment_someone_likes_thread, username, messagePart);
                    builder.append(luckyMessage);

                    if (!TextUtils.isEmpty(username)) {
                        int highlightStart = luckyMessage.indexOf(username);
                        if (highlightStart != -1) {
                            builder.setSpan(accentColorSpan(), highlightStart, highlightStart + username.length(), 0);
                        }
                    }
                }
                break;
        }

        // Colors the quoted excerpt with the secondary text color after the accents have been set.
        if (!TextUtils.isEmpty(luckyMessage) && !TextUtils.isEmpty(messagePart)) {
            int messagePartStart = luckyMessage.indexOf(messagePart);
            if (messagePartStart != -1) {
                builder.setSpan(secondaryTextSpan(), messagePartStart, messagePartStart + messagePart.length(), 0);
            }
        }

        return builder;
    }

    /**
     * A new span is made per call because setting the same span object again on a Spannable moves
     * it rather than adding a second range.
     */
    private static ForegroundColorSpan accentColorSpan() {
        int accentColor = ResourceHelper.getColor(R.color.com_ixtefen_gamecenter_default_blue);
        return new ForegroundColorSpan(accentColor);
    }

    private static ForegroundColorSpan secondaryTextSpan() {
        // The theme is checked at call time, so content built before a theme change keeps the old
        // color.
        int secondaryColor = ResourceHelper.getColor(ThemeUtils.isDarkThemeEnabled()
                ? R.color.com_ixtefen_gamecenter_dark_default_text_secondary
                : R.color.com_ixtefen_gamecenter_default_text_secondary);

        return new ForegroundColorSpan(secondaryColor);
    }

    /**
     * Holds the shared factory, created on first use.
     */
    static final class DocumentBuilderHolder {
        /**
         * The JVM runs createFactory once, during class initialization of this holder, and that
         * initialization is thread-safe. Each parse then draws its own builder from this factory.
         */
        static final DocumentBuilderFactory documentBuilderFactory = createFactory();

        private static DocumentBuilderFactory createFactory() {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // notification markup needs no DTDs or entities
            try {
                // With this feature on, input that contains a DOCTYPE fails to parse, and the
                // resulting error is caught in applyCustomMessage.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser
            }
            // Any entity reference nodes that are kept are neither Text nor Element, so
            // applyXmlNode skips them.
            factory.setExpandEntityReferences(false);
            return factory;
        }
    }

    /**
     * Pairs a span with its range so spans can be set after all text exists. The tag is used only
     * in the log line.
     */
    static final class StyledSpan {
        final Object span;
        final int start;
        final int end;
        final String tag;

        StyledSpan(Object span, int start, int end, String tag) {
            this.span = span;
            this.start = start;
            this.end = end;
            this.tag = tag;
        }
    }
}
