package com.mivito.mobileoa.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivito.mobileoa.activity.MainActivity;

/**
 * Screen on/off for the track upload: with the screen off it holds the main screen's partial
 * wake lock so tracking keeps running, and lets it go when the screen comes back on.
 */
public class TrackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MainActivity.wakeLock == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if (!MainActivity.wakeLock.isHeld()) {
                MainActivity.wakeLock.acquire();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            if (MainActivity.wakeLock.isHeld()) {
                MainActivity.wakeLock.release();
            }
        }
    }
}
