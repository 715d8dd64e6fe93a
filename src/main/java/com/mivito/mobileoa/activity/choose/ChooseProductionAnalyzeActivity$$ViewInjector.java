/*
 * Copies the views with eight layout ids into the matching fields of a
 * ChooseProductionAnalyzeActivity, casting each to its field's type, and can clear those fields
 * again; inject has to run before the activity uses any of these fields.
 */
package com.mivito.mobileoa.activity.choose;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ChooseProductionAnalyzeActivity$$ViewInjector {
  /**
   * Looks up each id in source through the finder, which gets the field name to use in its error
   * when a required view is absent; each view is then cast, so a view of another type at one of
   * these ids fails with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final ChooseProductionAnalyzeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = (BGARefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.lv_select, "field 'lvSelect'");
    target.lvSelect = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
    target.tvSure = (TextView) view;
    view = finder.findRequiredView(source, R.id.rel_pool, "field 'relPool'");
    target.relPool = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ed_key, "field 'edKey'");
    target.edKey = (MaterialEditText) view;
  }

  /**
   * Sets all eight bound fields to null, so the target holds no view references until inject runs
   * again.
   */
  public static void reset(ChooseProductionAnalyzeActivity target) {
    target.title = null;
    target.ivSearch = null;
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
    target.lvSelect = null;
    target.tvSure = null;
    target.relPool = null;
    target.edKey = null;
  }
}
