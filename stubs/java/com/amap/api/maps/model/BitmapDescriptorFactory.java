// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps), whose served jars need Android-only native
// libraries. Written from the app's callers only: a plain map renderer that keeps markers and camera.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes marker icons.
 */
public final class BitmapDescriptorFactory {

    /**
     * Only fromView exists here; AMap's factory also makes icons from resources, assets, files,
     * bitmaps and default markers.
     */
    private BitmapDescriptorFactory() {
    }

    /**
     * Renders a view (measured at its wanted size) into an icon.
     */
    public static BitmapDescriptor fromView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
