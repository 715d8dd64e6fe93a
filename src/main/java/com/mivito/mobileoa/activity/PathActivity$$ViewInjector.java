/*
 * Binds four views from a PathActivity layout to the activity's fields, and later clears them.
 * inject looks up each id through the ButterKnife finder in the given source and casts it to the
 * field's type. reset sets the same four fields to null.
 */
package com.mivito.mobileoa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.CustomViewPager;
import com.mivito.mobileoa.customview.smartlayout.SmartTabLayout;

public class PathActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PathActivity target, Object source) {
        // findRequiredView fails with the quoted field text if the id is absent from source.
        View view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
        target.tvFix = (TextView) view;
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = (CustomViewPager) view;
        view = finder.findRequiredView(source, R.id.fragment_images_tab_smart, "field 'mSmartTabLayout'");
        target.mSmartTabLayout = (SmartTabLayout) view;
    }

    /**
     * Call this after inject, once the views are no longer used.
     */
    public static void reset(PathActivity target) {
        target.title = null;
        target.tvFix = null;
        target.container = null;
        target.mSmartTabLayout = null;
    }
}
