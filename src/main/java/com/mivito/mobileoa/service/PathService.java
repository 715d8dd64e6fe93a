package com.mivito.mobileoa.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mivito.mobileoa.entity.PathRecordInfo;

import java.util.List;

/**
 * Lines the path check up with the day's plan: arms the polling alarm ({@link PollingUtils}) at
 * the next planned time, repeating at the gap between planned times, so the check runs as each
 * slot begins. Stops once the alarm is set.
 */
public class PathService extends Service {
    /**
     * Repeat used when the plan has a single time: the main screen's five minutes.
     */
    private static final int DEFAULT_SECONDS = 300;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        List<PathRecordInfo> list = PathRecordInfo.findAll();
        long now = System.currentTimeMillis();
        int seconds = list.size() > 1 ? (int) ((list.get(1).getPlanDate() - list.get(0).getPlanDate()) / 1000L) : DEFAULT_SECONDS;
        for (PathRecordInfo pathRecordInfo : list) {
            if (pathRecordInfo.getPlanDate() > now && seconds > 0) {
                PollingUtils.startPollingService(getApplicationContext(), pathRecordInfo.getPlanDate(), seconds);
                break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
