package com.ixtefen.gxx.settings.feedback;

import android.content.Context;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.settings.SettingsPageActivity;

/**
 * The feedback page in its smallest form (its title), for regions without a support site.
 */
public final class GGFeedbackActivity_ extends SettingsPageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.com_ixtefen_gamecenter_label_feedback;
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context, GGFeedbackActivity_.class);
    }
}
