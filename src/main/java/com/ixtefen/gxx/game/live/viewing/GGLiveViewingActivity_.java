package com.ixtefen.gxx.game.live.viewing;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.settings.SettingsPageActivity;

/**
 * The live channel page in its smallest form (its title), as the web screen opens it with
 * EXTRA_CHANNEL_ID and EXTRA_PROFILE_URL.
 */
public final class GGLiveViewingActivity_ extends SettingsPageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.com_ixtefen_gamecenter_label_live_channel;
    }
}
