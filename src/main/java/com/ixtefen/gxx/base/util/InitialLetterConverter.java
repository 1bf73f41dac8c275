package com.ixtefen.gxx.base.util;

import java.text.Collator;
import java.util.Locale;

/**
 * The initial letter of a name for A-Z sections: Latin letters as they are, Chinese characters by
 * the first letter of their pinyin (found with the Chinese collator against the first character of
 * each letter's range).
 */
public final class InitialLetterConverter {
    private static final InitialLetterConverter INSTANCE = new InitialLetterConverter();
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final String BOUNDARIES = "阿八嚓哒妸发旮哈讥咔垃痳拏噢妑七呥扨它穵夕丫帀";

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    private InitialLetterConverter() {
    }

    public static InitialLetterConverter getInstance() {
        return INSTANCE;
    }

    public Character getInitial(String name) {
        char first = name.charAt(0);
        if (first < 0x4E00 || first > 0x9FA5) {
            return first;
        }
        String s = String.valueOf(first);
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (collator.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                return LETTERS.charAt(i);
            }
        }
        return first;
    }
}
