/*
 * Binds the eight view fields of PublishBusinessActivity to views looked up by id in the given
 * source, and clears the same eight fields again. inject must run before the activity reads any of
 * these fields, and reset only nulls the references.
 */
package com.mivito.mobileoa.activity.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PublishBusinessActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id in source and passes a field label for its error
   * message when the view is absent. The result is cast to the field's type, so a view with that
   * id of another class throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final PublishBusinessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.ed_begin_address, "field 'edBeginAddress'");
    target.edBeginAddress = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_end_address, "field 'edEndAddress'");
    target.edEndAddress = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_begin_time, "field 'tvBeginTime'");
    target.tvBeginTime = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_way, "field 'edWay'");
    target.edWay = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.ed_content, "field 'edContent'");
    target.edContent = (EditText) view;
  }

  /**
   * Nulls exactly the fields that inject set, in the same order, and does nothing to the views
   * themselves.
   */
  public static void reset(PublishBusinessActivity target) {
    target.title = null;
    target.tvFix = null;
    target.edBeginAddress = null;
    target.edEndAddress = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.edWay = null;
    target.edContent = null;
  }
}
