package com.ixtefen.gxx.protocol.gson.glive;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants of the live-stream API.
 */
public final class GLiveConst {
    private GLiveConst() {
    }

    public static final class CATEGORY_ID {
        /** Per region, the "others" category that takes the games no category lists. */
        public static final Map<String, Integer> OTHER;

        static {
            Map<String, Integer> other = new HashMap<>();
            other.put("TW", 100);
            other.put("SG", 200);
            other.put("MY", 300);
            other.put("PH", 400);
            other.put("TH", 500);
            other.put("ID", 600);
            other.put("VN", 700);
            OTHER = Collections.unmodifiableMap(other);
        }

        private CATEGORY_ID() {
        }
    }
}
