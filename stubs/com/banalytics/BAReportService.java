// Stand-in for the banalytics SDK (not served): the service that sends the recorded events. Nothing is
// recorded or sent here.
package com.banalytics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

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
