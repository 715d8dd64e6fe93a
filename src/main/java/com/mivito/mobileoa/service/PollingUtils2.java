/*
 * Schedules and cancels a wake-up alarm that broadcasts the action start_gj_service to
 * PathReceiver2. Both methods build the same PendingIntent, with the same receiver class, action
 * and request code 0, so stopPollingService, or a later start, matches and cancels the alarm set
 * earlier.
 */
package com.mivito.mobileoa.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mivito.mobileoa.utils.Constants;

import java.text.SimpleDateFormat;

public class PollingUtils2 {
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:hh:ss");

    /**
     * 开启轮询服务
     */
    public static void startPollingService(Context context, long startTime, int seconds) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, PathReceiver2.class);
        intent.setAction("start_gj_service");
        // The interval is kept in the shared static Constants.INTERVAL.
        Constants.INTERVAL = seconds;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Removes any alarm already set for this PendingIntent, so repeated starts do not
            // stack.
            manager.cancel(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // setWindow fires once, somewhere between startTime and startTime plus seconds*1000
            // ms. The product is int arithmetic and stays in range only up to 2,147,483 seconds.
            manager.setWindow(AlarmManager.RTC_WAKEUP,startTime,seconds * 1000,pendingIntent);
        } else {
                manager.setRepeating(AlarmManager.RTC_WAKEUP, startTime,  seconds * 1000, pendingIntent);
        }
    }

    /**
     * 停止轮询服务
     */
    public static void stopPollingService(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, PathReceiver2.class);
        intent.setAction("start_gj_service");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pendingIntent);
    }
}
