package com.banalytics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the banalytics SDK's report service (command 3): there is no analytics server to
 * send to, so it only stops.
 */
public class BAReportService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
