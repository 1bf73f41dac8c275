/*
 * Supplies only the privacy page's title resource and a static factory for the intent that opens
 * it. Everything else is inherited from SettingsPageActivity.
 */
package com.ixtefen.gxx.settings.privacy;

import android.content.Context;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.settings.SettingsPageActivity;

/**
 * The privacy settings page in its smallest form (its title).
 */
public final class GGSettingPrivacyActivity_ extends SettingsPageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.com_ixtefen_gamecenter_label_privacy;
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context, GGSettingPrivacyActivity_.class);
    }
}
