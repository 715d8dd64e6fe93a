/*
 * Binds the fragment's refresh layout and list to views looked up by id; inject fills both fields
 * from a source view and reset clears them.
 */
package com.mivito.mobileoa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;

public class MissionFPFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MissionFPFragment target, Object source) {
        View view;
        // findRequiredView fails if the id is missing from the source, and its message names the
        // quoted field, so the layout must contain both views.
        view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
        target.bgaRefreshLayout = (BGARefreshLayout) view;
        view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;

    }

    public static void reset(MissionFPFragment target) {
        target.bgaRefreshLayout = null;
        target.recyclerView = null;
    }
}
