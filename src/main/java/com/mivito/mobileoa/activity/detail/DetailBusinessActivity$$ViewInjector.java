/*
 * Binds the view fields of DetailBusinessActivity to views found by id in a given source, and
 * clears them again. inject looks up each id through the finder's required lookup, passing a field
 * description for its failure message, and casts the result to the field's declared type. reset
 * sets the same sixteen fields back to null, so it pairs with inject and drops every reference it
 * made.
 */
package com.mivito.mobileoa.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.NoScrollListView;

public class DetailBusinessActivity$$ViewInjector {

    /**
     * Inject views into fields.
     */
    public static void inject(final ButterKnife.Finder finder, final DetailBusinessActivity target, Object source) {
        // One View variable is reused for every lookup; each result is cast straight into its
        // field before the next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
        // The cast must match the widget type in the layout; a different type there throws
        // ClassCastException at this point.
        target.ivStatus = (ImageView) view;

        view = finder.findRequiredView(source, R.id.tv_create, "field 'tvCreate'");
        target.tvCreate = (TextView) view;

        view = finder.findRequiredView(source, R.id.iv_traffic, "field 'ivTraffic'");
        target.ivTraffic = (ImageView) view;

        view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
        target.ivDelete = (ImageView) view;

        view = finder.findRequiredView(source, R.id.iv_edit, "field 'ivEdit'");
        target.ivEdit = (ImageView) view;

        view = finder.findRequiredView(source, R.id.tv_first, "field 'tvFirst'");
        target.tvFirst = (TextView) view;

        view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
        target.tvStart = (TextView) view;

        view = finder.findRequiredView(source, R.id.tv_dest, "field 'tvDest'");
        target.tvDest = (TextView) view;

        view = finder.findRequiredView(source, R.id.tv_time1, "field 'tvTime1'");
        target.tvTime1 = (TextView) view;

        view = finder.findRequiredView(source, R.id.tv_time2, "field 'tvTime2'");
        target.tvTime2 = (TextView) view;

        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = (TextView) view;

        view = finder.findRequiredView(source, R.id.lin_examine, "field 'linExamine'");
        target.linExamine = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.processlv, "field 'processlv'");
        // The layout must hold the custom NoScrollListView class under this id, not a plain
        // ListView, or the cast fails.
        target.processlv = (NoScrollListView) view;

        view = finder.findRequiredView(source, R.id.rel_agree, "field 'relAgree'");
        target.relAgree = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.iv_agree, "field 'ivAgree'");
        target.ivAgree = (ImageView) view;

        view = finder.findRequiredView(source, R.id.iv_disagree, "field 'ivDisagree'");
        target.ivDisagree = (ImageView) view;

    }

    /**
     * Reset all the fields.
     */
    public static void reset(DetailBusinessActivity target) {
        // Nulls fields in the same set and order that inject fills, so a field added to inject
        // needs a matching line here.
        target.ivStatus = null;
        target.tvCreate = null;
        target.ivTraffic = null;
        target.ivDelete = null;
        target.ivEdit = null;
        target.tvFirst = null;
        target.tvStart = null;
        target.tvDest = null;
        target.tvTime1 = null;
        target.tvTime2 = null;
        target.tvContent = null;
        target.linExamine = null;
        target.processlv = null;
        target.relAgree = null;
        target.ivAgree = null;
        target.ivDisagree = null;
    }
}
