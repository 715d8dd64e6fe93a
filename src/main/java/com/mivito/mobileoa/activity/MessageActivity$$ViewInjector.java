/*
 * Binds MessageActivity's view fields to views found by id in the given source, and clears them
 * again. inject looks up eight ids and casts each view to the type of its field. reset sets the
 * same eight fields back to null, so the fields need a fresh inject before they are used again.
 */
package com.mivito.mobileoa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;

public class MessageActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, whose description string names the target field.
     * A layout that lacks one of these ids makes injection fail instead of leaving that field
     * null.
     */
    public static void inject(ButterKnife.Finder finder, final MessageActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
        target.bgaRefreshLayout = (BGARefreshLayout) view;
        view = finder.findRequiredView(source, R.id.home_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.tv_fix, "field 'fix'");
        target.fix = (TextView) view;
        view = finder.findRequiredView(source, R.id.rel_controller, "field 'relController'");
        target.relController = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
        target.tvDelete = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
        target.tvCancel = (TextView) view;
        view = finder.findRequiredView(source, R.id.lin_cancel, "field 'linCancel'");
        target.linCancel = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lin_delete, "field 'linDelete'");
        target.linDelete = (LinearLayout) view;

    }

    /**
     * Drops the references to all eight views, in the same field order that inject fills them.
     */
    public static void reset(MessageActivity target) {
        target.bgaRefreshLayout = null;
        target.recyclerView = null;
        target.fix = null;
        target.relController = null;
        target.tvDelete = null;
        target.tvCancel = null;
        target.linCancel = null;
        target.linDelete = null;
    }
}
