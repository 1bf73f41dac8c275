package com.ixtefen.gxx.base.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Utility class to get and set clipboard
 */
public class ClipboardHelper {

    /**
     * Shared by every caller and null until initClipboard runs, so setClip and getClip throw
     * NullPointerException if called first.
     */
    private static ClipboardManager clipboardManager;

    /**
     * Must be called before using setClip and getClip.
     */
    public static void initClipboard(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void setClip(ClipData clip) {
        clipboardManager.setPrimaryClip(clip);
    }

    public static ClipData getClip() {
        return clipboardManager.getPrimaryClip();
    }

}
