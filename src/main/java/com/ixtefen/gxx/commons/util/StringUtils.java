/*
 * String helpers: an e-mail shape check, a matching escape and unescape pair for seven special
 * characters, a case-insensitive ordering that puts empty values last, collection formatting for
 * log lines, and truncation to a UTF-8 byte limit. unescapeHtml decodes every entity name
 * escapeHtml writes, so text passed through both comes back unchanged.
 */
package com.ixtefen.gxx.commons.util;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.regex.Pattern;

public class StringUtils {


    /**
     * Checks whether the given string looks like an e-mail address.
     * 
     * @param email
     *        the email
     * @return whether the email is valid
     */
    public static boolean isValidEmail(final String email) {
        final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        return Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }

    public static String escapeHtml(String content) { 
        // Both null and empty input give "", never null.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        final int len = content.length();
        for (int i = 0; i < len; ++i) {
            char c = content.charAt(i);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;

                // '=' and ';' are escaped as well, as "&equal;" and "&semi;". For example, "a=b;"
                // becomes "a&equal;b&semi;".
                case '=':
                    sb.append("&equal;");
                    break;

                case ';':
                    sb.append("&semi;");
                    break;

                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String unescapeHtml(String escapedHtml) {
        // Both null and empty input give "", never null.
        if (TextUtils.isEmpty(escapedHtml)) {
            return "";
        }

        StringBuilder sb = new StringBuilder(); // the unescaped html
        StringBuilder asciiCaptureBuilder = new StringBuilder(); // captures the &..;

        // While capturing is true, characters collect in asciiCaptureBuilder instead of sb until a
        // ';' closes the reference or another '&' starts a new one.
        boolean capturing = false; // if we are capturing a long string such as `&..;`

        final int len = escapedHtml.length();

        // loop through each character
        for (int i = 0; i < len; ++i) {
            char c = escapedHtml.charAt(i);

            // A second '&' before any ';' ends the pending capture, which is kept verbatim, so
            // "&&lt;" becomes "&<".
            if (c == '&') {
                if (capturing) {
                    // encounters ampersand during capturing phase
                    sb.append(asciiCaptureBuilder);
                    asciiCaptureBuilder.setLength(0);
                }

                asciiCaptureBuilder.append(c);
                capturing = true;
            } else if (c == ';') {
                if (capturing) {
                    // escape sequence found
                    asciiCaptureBuilder.append(c);
                    String escapedWord = asciiCaptureBuilder.toString();
                    asciiCaptureBuilder.setLength(0);

                    // Only the names escapeHtml produces, plus "&#39;", are decoded. Any other
                    // reference stays as written.
                    switch (escapedWord) {
                        case "&gt;":
                            sb.append(">");
                            break;
                        case "&lt;":
                            sb.append("<");
                            break;
                        case "&amp;":
                            sb.append("&");
                            break;

                        case "&quot;":
                            sb.append("\"");
                            break;

                        case "&#39;":
                        case "&apos;":
                            sb.append("'");
                            break;

                        case "&equal;":
                            sb.append("=");
                            break;

                        case "&semi;":
                            sb.append(";");
                            break;

                        default:
                            // unknown. append as-is
                            sb.append(escapedWord);
                            break;
                    }
                    capturing = false;
                } else {
                    // A ';' outside a capture is an ordinary character and is copied as it is.
                    sb.append(c);
                }
            } else {
                if (capturing) {
                    asciiCaptureBuilder.append(c);
                } else {
                    sb.append(c);
                }
            }
        }

        // A reference still open at the end, such as the trailing "&amp" in "x&amp", is kept as
        // written.
        if (capturing) {
            // add it back
            sb.append(asciiCaptureBuilder);
        }

        return sb.toString();
    }


    /**
     * Null and empty values sort after all non-empty ones and equal each other. The rest compare
     * ignoring case, so ["b", "", "A"] sorts to ["A", "b", ""].
     */
    public static final Comparator<CharSequence> IGNORE_CASE_ORDER = new Comparator<CharSequence>() {
        @Override
        public int compare(CharSequence lhs, CharSequence rhs) {
            if (TextUtils.isEmpty(lhs) || TextUtils.isEmpty(rhs)) {
                if (TextUtils.isEmpty(lhs) && TextUtils.isEmpty(rhs)) {
                    return 0; // neither is valid
                } else {
                    if (TextUtils.isEmpty(rhs)) {
                        return -1;
                    }

                    return 1;
                }
            }

            return lhs.toString().compareToIgnoreCase(rhs.toString());
        }
    };

    /**
     * A null or empty collection gives "[]". Otherwise the elements are joined with ", ", for
     * example "[a, b]". Each element is written with its toString, and a null element appears as
     * "null".
     */
    public static <T> String formatCollection(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder("[");
        Iterator<T> it = collection.iterator();
        while (it.hasNext()) {
            T element = it.next();
            sb.append(element);
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.append("]").toString();
    }

    /**
     * Null or empty input is returned unchanged. A string already within maxByteSize UTF-8 bytes
     * is returned as it is.
     */
    public static String truncateUtf8(String s, int maxByteSize) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }

        Charset utf8 = Charset.forName("UTF-8");
        byte[] b = s.getBytes(utf8);
        if (b.length <= maxByteSize) {
            return s;
        }

        // A negative maxByteSize makes this wrap throw IndexOutOfBoundsException, since the byte
        // array is never empty at this point.
        ByteBuffer encoded = ByteBuffer.wrap(b, 0, maxByteSize);
        // Each UTF-8 byte decodes to at most one char, so maxByteSize chars is always enough room.
        CharBuffer decoded = CharBuffer.allocate(maxByteSize); // will always be smaller

        CharsetDecoder decoder = utf8.newDecoder();
        // A multi-byte character cut at the limit is dropped instead of failing. For example, "aé"
        // is 3 bytes (61 C3 A9); with a limit of 2, the lone C3 is ignored and the result is "a".
        decoder.onMalformedInput(CodingErrorAction.IGNORE);
        decoder.decode(encoded, decoded, true);
        decoder.flush(decoded);

        return new String(decoded.array(), 0, decoded.position());
    }
}
