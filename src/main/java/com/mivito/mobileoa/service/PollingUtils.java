package com.mivito.mobileoa.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mivito.mobileoa.utils.Constants;

/**
 * The polling alarm of the path check: from a start time on, fires {@link GjCheckService} every
 * given number of seconds, until stopped.
 */
public class PollingUtils {

    /**
     * 开启轮询服务
     */
    public static void startPollingService(Context context, long startTime, int seconds) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Constants.INTERVAL = seconds;
        PendingIntent pendingIntent = pendingIntent(context);
        manager.cancel(pendingIntent);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, seconds * 1000L, pendingIntent);
    }

    /**
     * 停止轮询服务
     */
    public static void stopPollingService(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent(context));
    }

    private static PendingIntent pendingIntent(Context context) {
        Intent intent = new Intent(context, GjCheckService.class);
        return PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
