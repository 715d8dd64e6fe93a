// Stand-in for the Umeng push SDK (com.umeng.message): access to the device token.
package com.umeng.message;

import android.content.Context;

/**
 * Reads the device token given by the push service.
 */
public class UmengRegistrar {

    private UmengRegistrar() {
    }

    /**
     * The device token; empty, because with no push service the device is never registered.
     */
    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }
}
