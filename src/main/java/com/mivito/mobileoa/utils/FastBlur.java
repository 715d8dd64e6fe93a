package com.mivito.mobileoa.utils;

import android.graphics.Bitmap;

/**
 * Quick blur for screen captures used as frosted backgrounds. The picture is first shrunk
 * ({@link #SCALE_DOWN} times per side), which is most of the blur and keeps the result small
 * enough to pass in an Intent, then smoothed with three box-blur passes (close to a Gaussian blur)
 * of the given radius.
 */
public class FastBlur {

    /**
     * The returned bitmap is this many times smaller than the source in each direction.
     */
    public static final int SCALE_DOWN = 8;

    private FastBlur() {
    }

    /**
     * Returns a blurred, scaled-down copy of the bitmap; the source is left as it is. A null
     * source gives null, a radius below 1 only scales down.
     */
    public static Bitmap fastBlur(Bitmap sentBitmap, float radius) {
        if (sentBitmap == null) {
            return null;
        }
        int width = Math.max(1, sentBitmap.getWidth() / SCALE_DOWN);
        int height = Math.max(1, sentBitmap.getHeight() / SCALE_DOWN);
        Bitmap small = Bitmap.createScaledBitmap(sentBitmap, width, height, true);
        Bitmap bitmap = small.copy(Bitmap.Config.ARGB_8888, true);
        if (small != sentBitmap && small != bitmap) {
            small.recycle();
        }
        int r = Math.round(radius);
        if (r < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, buffer, width, height, r);
            boxBlurVertical(buffer, pixels, width, height, r);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with its r neighbours on each side of its row (edges repeated).
     */
    private static void boxBlurHorizontal(int[] in, int[] out, int width, int height, int r) {
        int window = 2 * r + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, width)];
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                green += (p >> 8) & 0xFF;
                blue += p & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                out[row + x] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                int leaving = in[row + clamp(x - r, width)];
                int entering = in[row + clamp(x + r + 1, width)];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                green += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                blue += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    /**
     * Averages each pixel with its r neighbours above and below it (edges repeated).
     */
    private static void boxBlurVertical(int[] in, int[] out, int width, int height, int r) {
        int window = 2 * r + 1;
        for (int x = 0; x < width; x++) {
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[clamp(i, height) * width + x];
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                green += (p >> 8) & 0xFF;
                blue += p & 0xFF;
            }
            for (int y = 0; y < height; y++) {
                out[y * width + x] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                int leaving = in[clamp(y - r, height) * width + x];
                int entering = in[clamp(y + r + 1, height) * width + x];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                green += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                blue += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
