package com.ixtefen.gxx.chat.system;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.settings.SettingsPageActivity;

/**
 * The system messages page in its smallest form (its title), as a system notification opens it.
 */
public final class GGSystemMessageActivity_ extends SettingsPageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.com_ixtefen_gamecenter_label_system_message;
    }
}
