/*
 * Builds the list of settings screens that help the app keep running in the background: Android's
 * own battery-optimisation request and several phone makers' system-manager pages.
 * getIntentWrapperList creates one wrapper per screen, in constant order, as an unmodifiable list.
 * Each wrapper pairs an Intent with its type and keeps an application Context. doesActivityExists
 * asks the PackageManager whether this phone can resolve the Intent. Callers should filter with it
 * before offering a screen, then open the chosen one with startActivitySafely, which turns a
 * launch failure into false.
 */
package com.mivito.mobileoa.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One phone setting that keeps the app's background tracking alive (battery-optimisation
 * exemption, auto-start, protected or whitelisted apps), as an Intent for the settings screen of
 * Android itself or of a phone maker's system manager, with a {@link #type} naming which one.
 * {@link #getIntentWrapperList(Context)} lists the 16 known screens; the caller keeps those that
 * {@link #doesActivityExists()} on this phone, explains each in a dialog, and opens the chosen
 * one with {@link #startActivitySafely(Activity)}.
 */
public class IntentWrapper {

    /** Android 6+: exempt the app from battery optimisation (Doze). */
    public static final int DOZE = 0;
    /** Huawei: protected apps (keep running after the screen is locked). */
    public static final int HUAWEI = 1;
    /** Huawei: auto-start management. */
    public static final int HUAWEI_GOD = 2;
    /** Xiaomi (MIUI): auto-start management. */
    public static final int XIAOMI = 3;
    /** Xiaomi (MIUI): the app's background power saving setting. */
    public static final int XIAOMI_GOD = 4;
    /** Samsung (Android 5-6): battery app optimisation. */
    public static final int SAMSUNG_L = 5;
    /** Samsung (Android 7+): battery, unmonitored apps. */
    public static final int SAMSUNG_M = 6;
    /** Meizu (Flyme): the app's permission page (background running). */
    public static final int MEIZU = 7;
    /** Meizu (Flyme): standby power management. */
    public static final int MEIZU_GOD = 8;
    /** OPPO (ColorOS 3+): auto-start management. */
    public static final int OPPO = 9;
    /** OPPO (older ColorOS): auto-start management. */
    public static final int OPPO_OLD = 10;
    /** Vivo (Funtouch): background power whitelist. */
    public static final int VIVO = 11;
    /** Vivo (Funtouch): background auto-start management. */
    public static final int VIVO_GOD = 12;
    /** Gionee: system manager. */
    public static final int GIONEE = 13;
    /** LeEco (EUI): auto-start management. */
    public static final int LETV = 14;
    /** LeEco (EUI): background app management. */
    public static final int LETV_GOD = 15;

    /**
     * The settings screen to open.
     */
    public final Intent intent;
    /**
     * Which setting this is: one of the constants above.
     */
    public final int type;

    /**
     * The application context, not the caller's, so that a wrapper kept in a list does not hold on
     * to an Activity; only doesActivityExists reads it.
     */
    private final Context appContext;

    public IntentWrapper(Context context, Intent intent, int type) {
        // Falls back to the given context when it has no application context, so the field is
        // never left null for a non-null argument.
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.intent = intent;
        this.type = type;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getType() {
        return type;
    }

    /**
     * Lists the 16 known keep-alive screens, in the order of the type constants. The Doze entry
     * is only listed on Android 6+ while the app is not yet exempt.
     */
    public static List<IntentWrapper> getIntentWrapperList(Context context) {
        String pkg = context.getPackageName();
        List<IntentWrapper> list = new ArrayList<>();

        // isIgnoringBatteryOptimizations and the request action exist only from API 23, so older
        // phones get no DOZE entry and the list starts at HUAWEI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A missing PowerManager counts as not exempt, so the entry is still offered; once the
            // app is exempt it drops out of the next list.
            if (pm == null || !pm.isIgnoringBatteryOptimizations(pkg)) {
                Intent doze = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The package: data URI names the app the system request dialog asks about;
                // without it the action has nothing to act on.
                doze.setData(Uri.parse("package:" + pkg));
                list.add(new IntentWrapper(context, doze, DOZE));
            }
        }
        // Every maker entry is listed on every phone, whatever its brand; most of these explicit
        // components will not exist, which is why callers filter with doesActivityExists.
        list.add(new IntentWrapper(context, component("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity"), HUAWEI));
        list.add(new IntentWrapper(context, component("com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"), HUAWEI_GOD));
        list.add(new IntentWrapper(context, component("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"), XIAOMI));
        // This screen is told which app to show through two extras: the package name and the label
        // from applicationName.
        Intent xiaomiGod = component("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
        xiaomiGod.putExtra("package_name", pkg);
        xiaomiGod.putExtra("package_label", applicationName(context));
        list.add(new IntentWrapper(context, xiaomiGod, XIAOMI_GOD));
        list.add(new IntentWrapper(context, component("com.samsung.android.sm",
                "com.samsung.android.sm.ui.battery.BatteryActivity"), SAMSUNG_L));
        list.add(new IntentWrapper(context, component("com.samsung.android.lool",
                "com.samsung.android.sm.ui.battery.BatteryActivity"), SAMSUNG_M));
        // Unlike the others, this entry is an implicit intent: it resolves by action and category
        // rather than a fixed class. CATEGORY_DEFAULT is added because doesActivityExists queries
        // with MATCH_DEFAULT_ONLY.
        Intent meizu = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        meizu.addCategory(Intent.CATEGORY_DEFAULT);
        meizu.putExtra("packageName", pkg);
        list.add(new IntentWrapper(context, meizu, MEIZU));
        list.add(new IntentWrapper(context, component("com.meizu.safe",
                "com.meizu.safe.powerui.PowerAppPermissionActivity"), MEIZU_GOD));
        list.add(new IntentWrapper(context, component("com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity"), OPPO));
        list.add(new IntentWrapper(context, component("com.color.safecenter",
                "com.color.safecenter.permission.startup.StartupAppListActivity"), OPPO_OLD));
        list.add(new IntentWrapper(context, component("com.iqoo.secure",
                "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"), VIVO));
        list.add(new IntentWrapper(context, component("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"), VIVO_GOD));
        list.add(new IntentWrapper(context, component("com.gionee.softmanager",
                "com.gionee.softmanager.MainActivity"), GIONEE));
        list.add(new IntentWrapper(context, component("com.letv.android.letvsafe",
                "com.letv.android.letvsafe.AutobootManageActivity"), LETV));
        list.add(new IntentWrapper(context, component("com.letv.android.letvsafe",
                "com.letv.android.letvsafe.BackgroundAppManageActivity"), LETV_GOD));
        // Read-only: a caller that wants to drop unresolvable entries must copy it first, because
        // remove throws UnsupportedOperationException.
        return Collections.unmodifiableList(list);
    }

    /**
     * Explicit intent with no action or data; it resolves only if that exact package and class are
     * installed.
     */
    private static Intent component(String pkg, String cls) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        return intent;
    }

    /**
     * The app's label, for the dialogs' text ("allow 医路行 to ...").
     */
    public static String applicationName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Reads the label from the app's own ApplicationInfo. A null label, or a lookup
            // failure, falls back to the package name, so the result is never null.
            CharSequence label = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
            return label == null ? context.getPackageName() : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }

    /**
     * Whether some activity on this phone can open the intent.
     */
    public boolean doesActivityExists() {
        PackageManager pm = appContext.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that startActivity could reach. A non-empty
        // result still does not promise the launch succeeds, so startActivitySafely catches
        // failures.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }

    /**
     * Opens the settings screen from the activity; returns false instead of throwing when the
     * phone has no such screen or refuses to open it.
     */
    public boolean startActivitySafely(Activity activityContext) {
        try {
            // Started from an Activity, so the settings screen joins that task and needs no
            // FLAG_ACTIVITY_NEW_TASK.
            activityContext.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            // ActivityNotFoundException, or a SecurityException for a screen not exported to apps.
            return false;
        }
    }
}
