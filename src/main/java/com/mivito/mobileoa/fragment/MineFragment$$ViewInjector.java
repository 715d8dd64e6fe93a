/*
 * Looks up MineFragment's required avatar and text views in the source by id, casts them into the
 * fragment's fields and sends avatar clicks to iv_author; reset nulls both fields so the fragment
 * no longer holds the views.
 */
package com.mivito.mobileoa.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.fragment.MineFragment target, Object source) {
    View view;
    // The quoted text names the field and method for the error that findRequiredView raises when
    // the id is absent.
    view = finder.findRequiredView(source, R.id.iv_author, "field 'ivAuthor' and method 'iv_author'");
    target.ivAuthor = (CircleImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.iv_author(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
    target.tvFix = (TextView) view;
  }

  public static void reset(com.mivito.mobileoa.fragment.MineFragment target) {
    target.ivAuthor = null;
    target.tvFix = null;
  }
}
