/*
 * Each text edit reaches afterTextChanged, which first passes the text to the listener and then
 * rechecks validity; showError and clearError also recheck. onValidChanged fires only when the
 * result flips, so the listener hears transitions, not every check.
 */
package com.ixtefen.gxx.commons.widget.validate;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gxx.commons.widget.GGEditText;
import com.ixtefen.gxx.commons.widget.GGTextView;

/**
 * A text field with an error line under it. The listener checks each change and shows or clears
 * the error; the content is valid when it is not empty and no error shows.
 */
public class GGValidatorView extends LinearLayout implements TextWatcher {
    private final EditText input;
    private final TextView errorText;
    private ValidateListener listener;
    /**
     * Last reported validity, starting false, so the first non-empty, error-free state reports
     * true.
     */
    private boolean valid;

    public GGValidatorView(Context context) {
        this(context, null);
    }

    public GGValidatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        input = new GGEditText(context);
        input.setSingleLine(true);
        addView(input, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        errorText = new GGTextView(context);
        errorText.setTextColor(getResources().getColor(com.ixtefen.gxx.commons.R.color.com_ixtefen_gamecenter_default_red));
        errorText.setVisibility(GONE);
        addView(errorText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Added after both views exist, because afterTextChanged reaches errorText.
        input.addTextChangedListener(this);
    }

    /**
     * A listener set later is not told the current state, only later flips.
     */
    public void setValidateListener(ValidateListener listener) {
        this.listener = listener;
    }

    public String getContent() {
        return input.getText().toString();
    }

    public void showError(int textRes) {
        errorText.setText(textRes);
        errorText.setVisibility(VISIBLE);
        updateValid();
    }

    public void clearError() {
        errorText.setVisibility(GONE);
        updateValid();
    }

    private void updateValid() {
        // For example, text "ab" without an error is valid; an empty field or a shown error is
        // not.
        boolean nowValid = errorText.getVisibility() != VISIBLE && input.length() > 0;
        if (nowValid != valid) {
            valid = nowValid;
            if (listener != null) {
                listener.onValidChanged(valid);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener runs before the recheck, so showError or clearError called from
        // onTextChanged already counts for this edit.
        if (listener != null) {
            listener.onTextChanged(s.toString());
        }
        updateValid();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
