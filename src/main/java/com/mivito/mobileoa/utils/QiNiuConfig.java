package com.mivito.mobileoa.utils;

import android.content.Context;

public class QiNiuConfig {
    public final static String domain = "https://photos.example";

    /**
     * The dp width and height are converted to pixels and passed as imageView2 mode 4 size
     * parameters.
     */
    public static String getMethod(Context context, int width, int hegiht) {
        return "?" + "imageView2/4/w/" + DeviceUtil.dip2px(context, width) + "/h/" +
                DeviceUtil.dip2px(context, hegiht);
    }
}
