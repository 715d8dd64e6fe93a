/*
 * Binds the six widget fields of ChooseHosptialAnalyzeActivity to views looked up by id in a
 * source, and clears them again. inject fetches each id through the Finder and casts the view to
 * the field's declared type. reset sets the same six fields back to null.
 */
package com.mivito.mobileoa.activity.choose;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ChooseHosptialAnalyzeActivity$$ViewInjector {
  /**
   * Each lookup fails with the quoted field description if source lacks that id. The casts require
   * rl_modulename_refresh to be a BGARefreshLayout and both rv and lv_select to be RecyclerViews
   * in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.choose.ChooseHosptialAnalyzeActivity target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.ed_key, "field 'edKey'");
    target.edKey = (MaterialEditText) view;
  }

  public static void reset(com.mivito.mobileoa.activity.choose.ChooseHosptialAnalyzeActivity target) {
    target.ivSearch = null;
    target.bgaRefreshLayout = null;
    target.recyclerView = null;
    target.lvSelect = null;
    target.tvSure = null;
    target.edKey = null;
  }
}
