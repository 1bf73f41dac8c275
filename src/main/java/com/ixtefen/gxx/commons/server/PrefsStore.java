/*
 * Gives subclasses typed reads and writes on a shared preferences file whose name each subclass
 * supplies. The file is opened once, in the constructor.
 */
package com.ixtefen.gxx.commons.server;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the small stores kept in their own shared preferences file.
 */
public abstract class PrefsStore {
    private final SharedPreferences preferences;

    public PrefsStore(Context context) {
        // getPrefsName and isMultiProcess run from this constructor, before a subclass's own
        // fields are set, so their overrides must not rely on those fields.
        preferences = context.getSharedPreferences(getPrefsName(),
                isMultiProcess() ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    protected abstract String getPrefsName();

    protected boolean isMultiProcess() {
        return false;
    }

    protected int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    protected void putInt(String key, int value) {
        // apply writes to disk in the background. A read made right after it already sees the new
        // value.
        preferences.edit().putInt(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    protected void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
