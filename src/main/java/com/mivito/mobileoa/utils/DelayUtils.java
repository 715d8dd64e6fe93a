/*
 * Throttles clicks: it returns true at most once per 1000 ms, using one static timestamp shared by
 * all callers.
 */
package com.mivito.mobileoa.utils;

//避免点击过快
public class DelayUtils {
    public static final int DELAY = 1000;
    private static long lastClickTime = 0;

    public static boolean isNotFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > DELAY) {
            lastClickTime = time;
            return true;
        }
        return false;
    }
}
