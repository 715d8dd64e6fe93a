package com.mivito.mobileoa.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Watches over the background tracking: while it runs, {@link #isRunning} says so (the control
 * page reads it), and while {@link #isCheck} is set it keeps the daemon that re-fires the path
 * check alive. The system restarts it when it is killed.
 */
public class MonitorService extends Service {
    /**
     * Whether the timed path check is switched on.
     */
    public static boolean isCheck = false;
    /**
     * Whether this service is running.
     */
    public static boolean isRunning = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        if (isCheck) {
            startService(new Intent(this, DaemonService.class));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
