/*
 * Posts a notification when its broadcast arrives. It first makes sure the channel exists, then
 * wraps an intent for GameDetailsActivity_ in a PendingIntent and shows an auto-cancelling
 * notification that opens it.
 */
package com.ixtefen.gxx.game.details;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixtefen.gaslite.R;

/**
 * Fired by the lucky draw's countdown alarm: tells the user the next draw is open; the
 * notification opens the home screen.
 */
public class MagicSpinReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "lucky_draw";
    private static final int NOTIFICATION_ID = 21047;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with an existing id does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.gg_label_lucky_draw), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The intent is built with get() and not started. NEW_TASK is needed because the launch
        // comes from outside any activity.
        Intent home = GameDetailsActivity_.intent(context).get().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NOTIFICATION_ID serves both as the request code here and as the notify id below. So a
        // later broadcast updates this same PendingIntent and replaces the shown notification
        // instead of adding one.
        PendingIntent open = PendingIntent.getActivity(context, NOTIFICATION_ID, home,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.com_ixtefen_gamecenter_luckydraw_default)
                .setContentTitle(context.getString(R.string.gg_label_lucky_draw))
                .setContentText(context.getString(R.string.com_ixtefen_gamecenter_luckydraw_ready))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
