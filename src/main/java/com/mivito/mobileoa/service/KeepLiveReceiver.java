package com.mivito.mobileoa.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keep-alive on unlock and screen off: fires the path check service so a due report is not
 * missed while the app sits in the background.
 */
public class KeepLiveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, GjCheckService.class));
    }
}
