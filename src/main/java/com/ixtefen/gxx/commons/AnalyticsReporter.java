/*
 * Sends an analytics event by starting a record service with the event text and user details as
 * intent extras, then sets an alarm five minutes later that starts a report service. reportObject
 * serializes an object with Gson and hands the JSON to reportEvent. Nothing is sent when the
 * context is null, when serialization yields null, or on API 31 and above. Failures while starting
 * the services or setting the alarm are logged and not thrown.
 */
package com.ixtefen.gxx.commons;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.banalytics.BAConfig;
import com.banalytics.BARecordService;
import com.banalytics.BAReportService;
import com.logging.core.Logger;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.google.gson.Gson;

public class AnalyticsReporter {
  static Gson gson = new Gson();

  public static void reportObject(Context context, Object object, String cmd) {
    if (context == null) return;
    String report = null;
    try {
      report = gson.toJson(object);
    } catch (Exception e) {
      Logger.error(e);
    }
    if (report == null) return;
    reportEvent(context, report, cmd);
  }

  public static void reportEvent(Context context, String description, String cmd) {
    if (context == null) return;
    if (Build.VERSION.SDK_INT >= 31) {
      return;
    }
    // The static BAConfig fields are overwritten on every call, before the services that read them
    // are started.
    BAConfig.appName = context.getString(R.string.com_ixtefen_gamecenter_app_name);
    BAConfig.appKey = "";
    BAConfig.productName = context.getString(R.string.com_ixtefen_gamecenter_app_name);
    BAConfig.productKey = "";
    Intent serviceIntent = new Intent(context, BARecordService.class);
    serviceIntent.putExtra("command", 2);
    serviceIntent.putExtra("app_version", AppBuildInfo.VERSION);
    serviceIntent.putExtra("userid", GuideFlags.getUserId());
    serviceIntent.putExtra("description", description);
    serviceIntent.putExtra("cmd", cmd);
    serviceIntent.putExtra("country", GuideFlags.getRegion());
    try {
      // From Android O the record service is started as a foreground service.
      if (androidx.core.os.BuildCompat.isAtLeastO()) {
        context.startForegroundService(serviceIntent);
      } else {
        context.startService(serviceIntent);
      }
      Intent reportIntent = new Intent(context, BAReportService.class);
      reportIntent.putExtra("command", 3);
      // FLAG_UPDATE_CURRENT together with the fixed request code 787 and an equal intent returns
      // the same PendingIntent on each call. Setting an alarm with it replaces the earlier alarm,
      // so each new event pushes the report back five minutes and does not queue another one.
      int flags = PendingIntent.FLAG_UPDATE_CURRENT;
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        flags |= PendingIntent.FLAG_IMMUTABLE;
      }
      PendingIntent pendingIntent;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // From API 26, O, the report starts as a foreground service. API 25 and below use
        // getService.
        pendingIntent = PendingIntent.getForegroundService(context, 787, reportIntent, flags);
      } else {
        pendingIntent = PendingIntent.getService(context, 787, reportIntent, flags);
      }

      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

      long alarmTime = System.currentTimeMillis() + 300000L; // 5 minutes
      // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
      alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
    } catch (Exception e) {
      Logger.error(e);
    }
  }
}
