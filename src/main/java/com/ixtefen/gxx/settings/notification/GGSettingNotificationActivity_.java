/*
 * Shows one switch that mirrors GuideFlags' notification flag and writes each toggle straight back
 * to it.
 */
package com.ixtefen.gxx.settings.notification;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.settings.SettingsPageActivity;

/**
 * The notification settings page: one switch for whether push notifications are shown.
 */
public final class GGSettingNotificationActivity_ extends SettingsPageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.com_ixtefen_gamecenter_label_notification;
    }

    @Override
    protected View createPageView(Context context) {
        SwitchCompat notifications = new SwitchCompat(context);
        // The fixed resource id lets other code find the switch by id.
        notifications.setId(R.id.com_ixtefen_gamecenter_settings_notification_switch);
        notifications.setPadding(Dimens.horizontalPadding, Dimens.horizontalPadding, Dimens.horizontalPadding, Dimens.horizontalPadding);
        notifications.setText(R.string.com_ixtefen_gamecenter_label_push_notifications);
        // This is set before the listener is attached, so loading the stored value does not write
        // it back to GuideFlags.
        notifications.setChecked(GuideFlags.isNotificationEnabled());
        // Each toggle is stored at once. There is no separate save step and no undo.
        notifications.setOnCheckedChangeListener((button, checked) -> GuideFlags.setNotificationEnabled(checked));
        return notifications;
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context, GGSettingNotificationActivity_.class);
    }
}
