/*
 * Binds GalleryActivity's pager field to the viewpager view, and clears it again on reset.
 */
package com.mivito.mobileoa.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

/**
 * Binds the picture pager of GalleryActivity.
 */
public class GalleryActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.GalleryActivity target, Object source) {
        View view;
        // Throws at once, naming the field, if the layout has no viewpager view.
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager) view;
    }

    public static void reset(com.mivito.mobileoa.activity.GalleryActivity target) {
        target.viewPager = null;
    }
}
