package com.mivito.mobileoa.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the path check going: a sticky service that, each time it is (re)started, fires the
 * path check service once.
 */
public class DaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, GjCheckService.class));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
