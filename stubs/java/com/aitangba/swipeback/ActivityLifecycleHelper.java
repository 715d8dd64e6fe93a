// Stand-in for the SwipeBack library's ActivityLifecycleHelper (com.aitangba.swipeback): the
// application-wide activity stack that a swipe-back screen uses to find the screen beneath it.
package com.aitangba.swipeback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities, in creation order, by listening to the application's
 * activity lifecycle. Register the instance from {@link #build()} once, in Application.onCreate.
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleHelper instance;

    private final List<Activity> activities = new ArrayList<>();

    private ActivityLifecycleHelper() {
    }

    /**
     * Returns the process-wide helper, creating it on first use.
     */
    public static synchronized ActivityLifecycleHelper build() {
        if (instance == null) {
            instance = new ActivityLifecycleHelper();
        }
        return instance;
    }

    /**
     * The most recently created activity that is still alive, or null.
     */
    public static Activity getLatestActivity() {
        ActivityLifecycleHelper helper = instance;
        if (helper == null || helper.activities.isEmpty()) {
            return null;
        }
        return helper.activities.get(helper.activities.size() - 1);
    }

    /**
     * The live activity just beneath the latest one, or null; this is what a swipe-back gesture
     * uncovers.
     */
    public static Activity getPreviousActivity() {
        ActivityLifecycleHelper helper = instance;
        if (helper == null || helper.activities.size() < 2) {
            return null;
        }
        return helper.activities.get(helper.activities.size() - 2);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
