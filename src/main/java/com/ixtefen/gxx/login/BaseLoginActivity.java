/*
 * Holds the bundle passed under EXTRA_BUNDLE for login screens, keeps it across saved and restored
 * instance state, and reads a normalized mobile number from it.
 */
package com.ixtefen.gxx.login;

import android.os.Bundle;

import java.util.regex.Pattern;

public abstract class BaseLoginActivity extends com.ixtefen.gxx.base.BaseToolbarActivity {

    protected Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is already set when the base setup runs.
        extras = getIntent().getBundleExtra("EXTRA_BUNDLE");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (extras != null) {
            outState.putBundle("EXTRA_BUNDLE", extras);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        extras = savedInstanceState.getBundle("EXTRA_BUNDLE");
    }

    /**
     * @return the full mobile number packed inside {@link #extras}, with the first '+' and
     * all spaces removed.
     */
    protected String getMobileNumber() {
        // replaceFirst takes a regex, so '+' has to be quoted. For example, "+65 8123 4567"
        // becomes "6581234567".
        return extras.getString("EXTRA_FULL_MOBILE_NO").replaceFirst(Pattern.quote("+"), "").replace(" ", "");
    }
}
