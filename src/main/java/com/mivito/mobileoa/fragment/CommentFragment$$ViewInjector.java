/*
 * Binds CommentFragment's view pager and tab strip from the given source by resource id, casting
 * each view to its field type. reset clears both fields. findRequiredView fails, naming the quoted
 * field in its message, when an id is absent.
 */
package com.mivito.mobileoa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class CommentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.CommentFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (com.mivito.mobileoa.customview.CustomViewPager) view;
    view = finder.findRequiredView(source, R.id.fragment_images_tab_smart, "field 'mSmartTabLayout'");
    target.mSmartTabLayout = (com.mivito.mobileoa.customview.smartlayout.SmartTabLayout) view;
  }

  public static void reset(com.mivito.mobileoa.fragment.CommentFragment target) {
    target.container = null;
    target.mSmartTabLayout = null;
  }
}
