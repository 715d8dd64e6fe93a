/*
 * Binds the seven view fields of DailySearchActivity to views in the layout and clears them again.
 * inject looks up each view by resource id through the finder and casts it to the field's declared
 * type, so the layout must hold a view of that type under every id. reset nulls the same seven
 * fields and so undoes what inject set.
 */
package com.mivito.mobileoa.activity.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class DailySearchActivity$$ViewInjector {
  /**
   * findRequiredView fails for a missing id instead of leaving a null field, and the quoted text
   * names the field in that failure; tvPublish, tvBeginTime, tvEndTime and tvCategory are cast to
   * MaterialEditText.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.search.DailySearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.ed_content, "field 'edContent'");
    target.edContent = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish'");
    target.tvPublish = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_begin_time, "field 'tvBeginTime'");
    target.tvBeginTime = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = (MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = (MaterialEditText) view;
  }

  /**
   * Nulls every field that inject assigned so the views are no longer referenced.
   */
  public static void reset(com.mivito.mobileoa.activity.search.DailySearchActivity target) {
    target.title = null;
    target.tvFix = null;
    target.edContent = null;
    target.tvPublish = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.tvCategory = null;
  }
}
