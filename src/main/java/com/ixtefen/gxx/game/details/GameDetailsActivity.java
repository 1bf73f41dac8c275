package com.ixtefen.gxx.game.details;

import android.net.Uri;
import android.os.Bundle;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;

/**
 * The home screen that login leads to; it hosts the game detail tabs. deepLink and url are what
 * its callers ask it to open.
 */
public class GameDetailsActivity extends BaseActivity {
    Uri deepLink;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_ixtefen_gamecenter_activity_game_details);
    }
}
