package com.mivito.mobileoa.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shrinks pictures from the phone before they are shown or uploaded.
 */
public class BitmapHelper {
    /**
     * Longest side, in pixels, a reduced picture may keep.
     */
    private static final int MAX_SIDE = 1000;

    /**
     * Reads the picture at path, halved as often as needed to bring both sides down to
     * MAX_SIDE pixels or less.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(new File(path)))) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int i = 0;
        while ((options.outWidth >> i) > MAX_SIDE || (options.outHeight >> i) > MAX_SIDE) {
            i++;
        }
        options.inSampleSize = 1 << i;
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = new BufferedInputStream(new FileInputStream(new File(path)))) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG called name.jpg into the temporary folder and returns the file.
     */
    public static File saveMyBitmap(Bitmap bitmap, String name) throws IOException {
        File file = new File(System.getProperty("java.io.tmpdir"), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
                throw new IOException("could not write " + file);
            }
        }
        return file;
    }
}
