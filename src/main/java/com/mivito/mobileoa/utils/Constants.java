package com.mivito.mobileoa.utils;

import android.os.Environment;

import java.io.File;

/**
 * App-wide settings and shared state: the server addresses, the screen width and the tracking timers.
 */
public class Constants {
    /**
     * The app's backend. Here it points at the server stand-in on this machine.
     */
    public static String BASE_URL = "http://127.0.0.1:8088/";
    /**
     * Qiniu's upload host, where pictures are sent.
     */
    public static String QINIU_UPLOAD_URL = "http://127.0.0.1:8088/qiniu";
    /**
     * The face recognition REST API.
     */
    public static String FACE_API_URL = "http://127.0.0.1:8088/face/";
    public static int ScreenWidth;
    /**
     * When the last track point was checked, in milliseconds.
     */
    public static long time;
    /**
     * Polling interval of the tracking alarm, in seconds.
     */
    public static int INTERVAL;

    public static class Paths {
        public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mobileoa";
        public static final String DB_PATH = BASE_PATH + File.separator + "db";
    }
}
