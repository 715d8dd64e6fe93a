// Stand-in for the Tencent Bugly crash reporting SDK (com.tencent.bugly.crashreport.inner): the
// SDK's shared state.
package com.tencent.bugly.crashreport.inner;

import android.content.Context;

/**
 * State shared inside the SDK.
 */
public class InnerAPI {

    /** The application context, set by CrashReport.initCrashReport; null before that. */
    public static Context context;

    private InnerAPI() {
    }
}
