package com.ixtefen.gxx.login.facebook;

import android.os.Bundle;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;

/**
 * Shown when a Facebook user has no linked account: says so and returns to the login screen.
 */
public class GGFacebookLoginOptionsActivity extends BaseActivity {

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_ixtefen_gamecenter_activity_facebook_options);
    }
}
