/*
 * Binds the title, the refresh layout and the pinned-header list of the check search screen by ID,
 * failing with the quoted field name if one is absent. reset nulls the same three fields so the
 * activity no longer holds the views.
 */
package com.mivito.mobileoa.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.PinnedHeaderListView;

public class MySearchCheckActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.MySearchCheckActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = (PinnedHeaderListView) view;
    }

    public static void reset(com.mivito.mobileoa.activity.MySearchCheckActivity target) {
        target.title = null;
        target.swipeRefreshLayout = null;
        target.lv = null;
    }
}
