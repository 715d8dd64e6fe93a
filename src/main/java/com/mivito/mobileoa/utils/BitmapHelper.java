package com.mivito.mobileoa.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers for photo upload: decode a picture at a reduced size, and save a bitmap as a
 * JPEG file.
 */
public class BitmapHelper {

    /**
     * Longest side, in pixels, that {@link #revitionImageSize(String)} lets through.
     */
    public static final int MAX_SIDE = 1000;
    private static final int JPEG_QUALITY = 85;

    private BitmapHelper() {
    }

    /**
     * Decodes the image file, halving its size as often as needed so that neither side is
     * longer than {@link #MAX_SIDE}.
     *
     * @throws IOException if the file is missing or is not an image
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("No image file at " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + path);
        }
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Could not decode " + path);
        }
        return bitmap;
    }

    /**
     * Saves the bitmap as {@code <name>.jpg} in the temporary directory (the app's cache
     * directory on a device) and returns the file.
     */
    public static File saveMyBitmap(Bitmap bitmap, String name) throws IOException {
        if (bitmap == null) {
            throw new IOException("No bitmap to save");
        }
        File dir = new File(System.getProperty("java.io.tmpdir", "."));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("Could not write " + file);
            }
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }
}
