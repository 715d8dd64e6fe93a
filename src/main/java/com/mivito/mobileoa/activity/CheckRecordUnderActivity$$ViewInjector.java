/*
 * Binds the views of CheckRecordUnderActivity's layout to its fields and clears them again. inject
 * looks up each id in source through the finder and casts the result to the field's widget type.
 * reset nulls the same fields so the activity stops holding the views. inject has to run after the
 * layout is in place, because every lookup is a required one.
 */
package com.mivito.mobileoa.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class CheckRecordUnderActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the target field, so a missing id is reported against
   * that field rather than showing up later as a null. A view of the wrong widget class fails at
   * the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.CheckRecordUnderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerview_category, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious'");
    target.ivPrevious = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
    target.ivNext = (ImageView) view;
    // One view feeds two fields. tvToday and tvTime both end up referencing the same TextView
    // under R.id.tv_time, so text set through either appears in that one view.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvToday' and field 'tvTime'");
    target.tvToday = (TextView) view;
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.lin_search, "field 'linSearch'");
    target.linSearch = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_begin_time, "field 'tvBeginTime'");
    target.tvBeginTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_choose_people, "field 'tvChoosePeople'");
    target.tvChoosePeople = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear'");
    target.btnClear = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = (Button) view;
  }

  /**
   * Nulls exactly the fields inject filled, including both aliases of the tv_time view, so a later
   * inject starts from the same state.
   */
  public static void reset(com.mivito.mobileoa.activity.CheckRecordUnderActivity target) {
    target.title = null;
    target.mRecyclerView = null;
    target.head = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.tvToday = null;
    target.tvTime = null;
    target.lv = null;
    target.linSearch = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.tvChoosePeople = null;
    target.ivSearch = null;
    target.btnClear = null;
    target.btnSure = null;
  }
}
