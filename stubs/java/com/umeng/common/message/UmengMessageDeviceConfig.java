// Stand-in for the Umeng push SDK (com.umeng.common.message): device and app facts.
package com.umeng.common.message;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version as installed, read from the package manager.
 */
public class UmengMessageDeviceConfig {

    private UmengMessageDeviceConfig() {
    }

    /**
     * The app's version code, or "" when the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static String getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? String.valueOf(info.versionCode) : "";
    }

    /**
     * The app's version name, or "" when the package cannot be read or has none.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
