package com.ixtefen.gxx.account;

import android.content.Context;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.settings.SettingsPageActivity;

/**
 * The account page in its smallest form (its title), as the settings screen opens it.
 */
public final class GGAccountActivity_ extends SettingsPageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.com_ixtefen_gamecenter_label_account;
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context, GGAccountActivity_.class);
    }
}
