/*
 * Binds every view field of DetailDailyActivity to the view with the matching resource id found
 * through the given finder and source, and clears those fields again. inject has to run after the
 * activity's layout is in place and before any bound field is read. reset undoes it by nulling
 * each field that inject set, so the activity holds no view references afterwards.
 */
package com.mivito.mobileoa.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.NoScrollGridView;
import com.mivito.mobileoa.customview.NoScrollListView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetailDailyActivity$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's findRequiredView, which fails with the quoted field
   * description when the id is missing from the layout. The cast that follows fails if the view
   * found is of another type, for example if tv_name were not a TextView.
   */
  public static void inject(ButterKnife.Finder finder, final DetailDailyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    // The description uses the field's own spelling, avator, while the resource id is iv_avatar.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avator'");
    target.avator = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_detial, "field 'tvDetial'");
    target.tvDetial = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content1, "field 'tvContent1'");
    target.tvContent1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content2, "field 'tvContent2'");
    target.tvContent2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status1, "field 'tvStatus1'");
    target.tvStatus1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status2, "field 'tvStatus2'");
    target.tvStatus2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_form, "field 'linForm'");
    target.linForm = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_device, "field 'tvDevice'");
    target.tvDevice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_comments, "field 'tvComments'");
    target.tvComments = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_comment, "field 'linComment'");
    target.linComment = (LinearLayout) view;
    // The field commentLv comes from the id commet_lv, and the description text follows the field
    // name.
    view = finder.findRequiredView(source, R.id.commet_lv, "field 'commentLv'");
    target.commentLv = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.gv_image, "field 'gvImages'");
    target.gvImages = (NoScrollGridView) view;
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'");
    target.ivComment = (ImageView) view;
  }

  /**
   * Nulls the same nineteen fields that inject fills, in the same order.
   */
  public static void reset(DetailDailyActivity target) {
    target.title = null;
    target.avator = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvCategory = null;
    target.tvDetial = null;
    target.tvContent1 = null;
    target.tvContent2 = null;
    target.tvStatus1 = null;
    target.tvStatus2 = null;
    target.linForm = null;
    target.tvTime = null;
    target.tvDevice = null;
    target.tvAddress = null;
    target.tvComments = null;
    target.linComment = null;
    target.commentLv = null;
    target.gvImages = null;
    target.ivComment = null;
  }
}
