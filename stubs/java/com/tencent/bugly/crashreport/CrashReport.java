// Stand-in for the Tencent Bugly crash reporting SDK (com.tencent.bugly.crashreport): nothing is
// collected or sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

import com.tencent.bugly.crashreport.inner.InnerAPI;

/**
 * Crash reporting set-up. Initialising records the application context in
 * {@link InnerAPI#context}; crashes are left to the platform's default handling.
 */
public class CrashReport {

    private CrashReport() {
    }

    /**
     * Initialises crash reporting for the app id given by the Bugly console.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        // appId and isDebug are ignored; Bugly reports crashes under appId.
        InnerAPI.context = context.getApplicationContext();
    }
}
