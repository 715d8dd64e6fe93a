package com.mivito.mobileoa.utils;

import android.content.Context;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.net.URI;

public class QiNiuConfig {
    public final static String domain = "https://photos.example";
    /**
     * Where uploaded pictures are served from (the avatar URL is this plus the upload key). Here
     * it is the server stand-in's copy of Qiniu.
     */
    public static String PHOTO_HOST = "http://127.0.0.1:8088/qiniu/";

    /**
     * The dp width and height are converted to pixels and passed as imageView2 mode 4 size
     * parameters.
     */
    public static String getMethod(Context context, int width, int hegiht) {
        return "?" + "imageView2/4/w/" + DeviceUtil.dip2px(context, width) + "/h/" +
                DeviceUtil.dip2px(context, hegiht);
    }

    /**
     * Upload settings that send every form upload to Constants.QINIU_UPLOAD_URL (no zone look-up,
     * no upload statistics sent elsewhere).
     */
    public static Configuration uploadConfiguration() {
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
        URI upload = URI.create(Constants.QINIU_UPLOAD_URL);
        return new Configuration.Builder()
                .zone(new FixedZone(new String[]{upload.getAuthority()}))
                .urlConverter(url -> Constants.QINIU_UPLOAD_URL)
                .build();
    }
}
