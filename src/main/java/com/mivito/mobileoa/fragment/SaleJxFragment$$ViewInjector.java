/*
 * Binds SaleJxFragment's two views. inject looks up the refresh layout and the recycler view in
 * source through the Finder, fails with the quoted field name if an id is missing, and casts each
 * view into its field. reset sets both fields back to null.
 */
package com.mivito.mobileoa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;

public class SaleJxFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.SaleJxFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
        target.bgaRefreshLayout = (BGARefreshLayout) view;
        view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
    }

    public static void reset(com.mivito.mobileoa.fragment.SaleJxFragment target) {
        target.bgaRefreshLayout = null;
        target.recyclerView = null;
    }
}
