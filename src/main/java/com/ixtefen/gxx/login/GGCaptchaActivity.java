/*
 * Shows a captcha picture for a key made by this screen and hands the typed answer back with that
 * key. GGCaptchaActivity_ binds the views and calls loadCaptcha once the layout is set. submit()
 * ends the screen only when the answer is not blank.
 */
package com.ixtefen.gxx.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.login.phone.MobileSignUpHttpAPIService;
import com.squareup.picasso.Picasso;

import java.util.UUID;

/**
 * Captcha screen: shows the account server's picture for a new key and returns RESULT_OK with
 * EXTRA_CAPTCHA_KEY and the EXTRA_CAPTCHA the user typed.
 */
public class GGCaptchaActivity extends BaseActivity {
    /**
     * Package-private so that GGCaptchaActivity_ can assign the bound views.
     */
    ImageView captchaImage;
    EditText captchaInput;

    /**
     * A single key per screen instance: the picture is requested with it and the same key is
     * returned, so the server can match the typed answer to the picture shown.
     */
    private final String captchaKey = UUID.randomUUID().toString();

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_ixtefen_gamecenter_activity_captcha);
    }

    /**
     * captchaImage must already be bound when this runs.
     */
    void loadCaptcha() {
        Picasso.with(this).load(MobileSignUpHttpAPIService.Config.getBaseUrl() + "api/captcha?key=" + captchaKey).into(captchaImage);
    }

    void submit() {
        // The answer is trimmed, so input made only of spaces counts as empty and the screen stays
        // open with an error.
        String captcha = captchaInput.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            showMessage(R.string.com_ixtefen_gamecenter_error_captcha);
            return;
        }
        Intent data = new Intent();
        data.putExtra("EXTRA_CAPTCHA_KEY", captchaKey);
        data.putExtra("EXTRA_CAPTCHA", captcha);
        setResult(RESULT_OK, data);
        finish();
    }
}
