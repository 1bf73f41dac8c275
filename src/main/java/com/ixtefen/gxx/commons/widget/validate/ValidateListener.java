package com.ixtefen.gxx.commons.widget.validate;

/**
 * Told of each change to a GGValidatorView's text, and of each change of its validity.
 */
public interface ValidateListener {
    void onTextChanged(String text);

    void onValidChanged(boolean isValid);
}
