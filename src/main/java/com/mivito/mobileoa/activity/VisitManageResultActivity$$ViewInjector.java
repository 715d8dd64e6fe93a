/*
 * Binds the three views the activity needs, the title text, the refresh layout and the list, by
 * looking each one up by id in source and casting it onto the target's field; reset clears them
 * again.
 */
package com.mivito.mobileoa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;

public class VisitManageResultActivity$$ViewInjector {
    /**
     * findRequiredView is used for every lookup, so a layout missing any of these ids fails here
     * rather than leaving a null field.
     */
    public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.VisitManageResultActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
        target.bgaRefreshLayout = (BGARefreshLayout) view;
        view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
    }

    /**
     * Nulls the same three fields that inject sets, so the activity holds no view references after
     * teardown.
     */
    public static void reset(com.mivito.mobileoa.activity.VisitManageResultActivity target) {
        target.title = null;
        target.bgaRefreshLayout = null;
        target.recyclerView = null;
    }
}
