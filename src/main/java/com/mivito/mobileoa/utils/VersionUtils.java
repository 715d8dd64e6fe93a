/*
 * Reads the installed version code and downloads an update file to local storage.
 * getFileFromServer does the HTTP transfer; downloadDir picks where to write it.
 */
package com.mivito.mobileoa.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App version and update download helpers.
 */
public class VersionUtils {

    /**
     * Used for both connecting and each read, so a stalled transfer fails with an exception rather
     * than hanging.
     */
    private static final int TIMEOUT_MS = 15000;

    private VersionUtils() {
    }

    /**
     * The installed app's version code, or 0 if it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Downloads the file at url (the update package) and returns it, moving the dialog's bar
     * as the bytes arrive (its maximum is the file size). It is saved as {@code update.apk} in
     * the app's external download folder, or its cache folder when there is none. Call it off
     * the main thread.
     *
     * @throws IOException if the server does not answer 200 or the download breaks
     */
    @SuppressWarnings("deprecation")
    public static File getFileFromServer(String url, ProgressDialog pd) throws Exception {
        // openConnection sends no request; getResponseCode sends it.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Download failed " + conn.getResponseCode() + ": " + url);
            }
            // getContentLength returns -1 when the server gives no length, and then the dialog's
            // maximum is left as it was.
            int length = conn.getContentLength();
            if (pd != null && length > 0) {
                pd.setMax(length);
            }
            // The dialog's context chooses the folder; with no dialog, downloadDir falls back to
            // java.io.tmpdir. The fixed name overwrites any earlier download.
            File file = new File(downloadDir(pd != null ? pd.getContext() : null), "update.apk");
            InputStream is = new BufferedInputStream(conn.getInputStream());
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // An int byte count, matching setProgress and the int length from
                // getContentLength.
                int total = 0;
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    if (pd != null) {
                        pd.setProgress(total);
                    }
                }
                fos.flush();
            } finally {
                // The output is closed before the input, and the finally blocks run even when a
                // read fails. A failed download can therefore leave a partial update.apk behind.
                fos.close();
                is.close();
            }
            return file;
        } finally {
            // The outer finally disconnects on every path, including the non-200 exception.
            conn.disconnect();
        }
    }

    /**
     * Tries the external downloads folder first. It falls back to the cache folder when external
     * storage is unavailable, then to the JVM temp folder when there is no context.
     */
    private static File downloadDir(Context context) throws IOException {
        File dir = null;
        if (context != null) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = context.getCacheDir();
            }
        }
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir", "."));
        }
        // mkdirs can return false when another thread created the folder first, so isDirectory is
        // checked before treating that as an error.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }
}
