/*
 * Reads the field flag and starting text from the intent and sets the base input screen's title,
 * text and empty rule before its onCreate runs. On submit, the matching update for the current uid
 * is sent with a loading dialog. Success returns RESULT_OK and closes the screen; failure shows a
 * network error and keeps the screen open.
 */
package com.ixtefen.gxx.account;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.account.profile.UserInfoUpdater;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.common.TextInputActivity;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.network.tcp.TcpResponse;

/**
 * Edits the signed-in user's nickname or signature (the SIGNATURE_EXTRA flag) on the text input
 * screen; saving sends it through UserInfoUpdater and finishes with RESULT_OK.
 */
public final class ProfileFieldInputActivity extends TextInputActivity {
    public static final String SIGNATURE_EXTRA = "signature";
    public static final String TEXT_EXTRA = "text";

    private boolean isSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without the extra the flag is false, so the screen edits the nickname.
        isSignature = getIntent().getBooleanExtra(SIGNATURE_EXTRA, false);
        // May be null when the caller had no value loaded yet.
        initialText = getIntent().getStringExtra(TEXT_EXTRA);
        title = getString(isSignature ? R.string.com_ixtefen_gamecenter_label_signature : R.string.com_ixtefen_gamecenter_label_nickname);
        // a signature may be cleared, a nickname not
        allowEmpty = isSignature;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // The input view is looked up only once the toolbar is ready, and setupInputField needs it
        // set.
        inputField = findViewById(R.id.com_ixtefen_gamecenter_input_text);
        setupInputField();
    }

    @Override
    protected void onInputSubmitted(String input) {
        long uid = GuideFlags.getCurrentUid();
        // The flag chosen at creation decides whether the text is sent as a signature or as a
        // name.
        sendRequest(isSignature ? UserInfoUpdater.updateSignature(uid, input) : UserInfoUpdater.updateName(uid, input), new RequestSubscriber<TcpResponse>() {
            @Override
            public void onNext(TcpResponse response) {
                // RESULT_OK is what makes the account page reload the profile.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The screen stays open with the typed text, so the user can submit again.
                showMessage(R.string.com_ixtefen_gamecenter_network_error);
            }
        }, true);
    }
}
