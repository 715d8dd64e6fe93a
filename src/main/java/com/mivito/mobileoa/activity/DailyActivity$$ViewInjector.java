/*
 * Binds DailyActivity's pager and tab layout by id, and reset clears them again.
 */
package com.mivito.mobileoa.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

/**
 * Binds the page pager and the bottom tabs of DailyActivity.
 */
public class DailyActivity$$ViewInjector {
    /**
     * Fails at the lookup if either id is missing from the layout, and at the cast if its view has
     * another type.
     */
    public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.DailyActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
        target.mTabLayout = (TabLayout) view;
    }

    /**
     * After reset the activity must not use either view.
     */
    public static void reset(com.mivito.mobileoa.activity.DailyActivity target) {
        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
