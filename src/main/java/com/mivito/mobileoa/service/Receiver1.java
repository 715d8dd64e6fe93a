/*
 * Broadcast receiver whose onReceive does nothing with any intent it is handed.
 */
package com.mivito.mobileoa.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
