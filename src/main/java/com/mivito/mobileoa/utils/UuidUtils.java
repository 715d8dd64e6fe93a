/*
 * Makes a random UUID once, stores it under "uuid" through PrefsUtil, and returns the stored value
 * from then on.
 */
package com.mivito.mobileoa.utils;

import android.content.Context;

import java.util.UUID;

/**
 * A device id that stays the same across runs, sent at login.
 */
public class UuidUtils {
    public static String getUUID(Context context) {
        String uuid = PrefsUtil.getString(context, "uuid");
        // Only a missing key triggers a new id. Clearing the app's data therefore yields a new id.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PrefsUtil.setString(context, "uuid", uuid);
        }
        return uuid;
    }
}
