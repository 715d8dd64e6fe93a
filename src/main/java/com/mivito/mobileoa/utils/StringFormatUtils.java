/*
 * Static checks on typed strings.
 */
package com.mivito.mobileoa.utils;

/**
 * Checks on user input.
 */
public class StringFormatUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for an amount such as 12, 12.5 or 12.50.
     */
    public static boolean isMoney(String str) {
        // matches needs the whole string to fit: "12." , "-1", ".5" and "1.234" all fail.
        return str != null && str.matches("\\d+(\\.\\d{1,2})?");
    }
}
