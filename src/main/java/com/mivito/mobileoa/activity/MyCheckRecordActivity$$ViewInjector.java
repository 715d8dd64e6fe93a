/*
 * Attaches each view of the check-record screen to the matching field of a MyCheckRecordActivity,
 * and later releases those fields. inject looks up every id in source through the ButterKnife
 * finder and casts the result to the field's widget type. reset sets the same eleven fields back
 * to null, so the activity stops holding the views.
 */
package com.mivito.mobileoa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class MyCheckRecordActivity$$ViewInjector {

    /**
     * findRequiredView fails when an id is missing from source, and the quoted field name is used
     * in its error. The declared type of each field must match the widget in the layout, or the
     * cast fails.
     */
    public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.MyCheckRecordActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
        target.ivSearch = (ImageView) view;
        view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear'");
        target.btnClear = (Button) view;
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
        target.btnSure = (Button) view;
        view = finder.findRequiredView(source, R.id.lin_search, "field 'linSearch'");
        target.linSearch = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_begin_time, "field 'tvBeginTime'");
        target.tvBeginTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
        target.tvEndTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious'");
        target.ivPrevious = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
        target.ivNext = (ImageView) view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = (RecyclerView) view;
    }

    /**
     * Clears exactly the fields inject set. After this call the activity must not touch them until
     * inject runs again.
     */
    public static void reset(com.mivito.mobileoa.activity.MyCheckRecordActivity target) {
        target.title = null;
        target.ivSearch = null;
        target.btnClear = null;
        target.btnSure = null;
        target.linSearch = null;
        target.tvBeginTime = null;
        target.tvEndTime = null;
        target.tvTime = null;
        target.ivPrevious = null;
        target.ivNext = null;
        target.lv = null;
    }

}
