/*
 * Supplies only the title resource for this settings page and a static factory for the intent that
 * opens it. Everything else comes from SettingsPageActivity.
 */
package com.ixtefen.gxx.settings.others;

import android.content.Context;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.settings.SettingsPageActivity;

/**
 * The other settings page in its smallest form (its title).
 */
public final class GGOthersActivity_ extends SettingsPageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.com_ixtefen_gamecenter_label_others;
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context, GGOthersActivity_.class);
    }
}
