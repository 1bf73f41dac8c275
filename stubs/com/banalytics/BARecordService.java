package com.banalytics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.logging.core.Logger;

/**
 * Stand-in for the banalytics SDK's record service: logs each event (command 2) it is given.
 */
public class BARecordService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Logger.d("analytics event %s: %s", intent.getStringExtra("cmd"), intent.getStringExtra("description"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
