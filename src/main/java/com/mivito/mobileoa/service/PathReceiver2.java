package com.mivito.mobileoa.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivito.mobileoa.utils.Constants;

/**
 * Receives the {@code start_gj_service} alarm of {@link PollingUtils2}: fires the path check
 * service and, the alarm being one-shot, arms the next one {@link Constants#INTERVAL} seconds on.
 */
public class PathReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("start_gj_service".equals(intent.getAction())) {
            context.startService(new Intent(context, GjCheckService.class));
            if (Constants.INTERVAL > 0) {
                PollingUtils2.startPollingService(context, System.currentTimeMillis() + Constants.INTERVAL * 1000L, Constants.INTERVAL);
            }
        }
    }
}
