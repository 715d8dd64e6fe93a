package com.mivito.mobileoa.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

/**
 * ButterKnife 生成的视图注入类
 */
@SuppressWarnings("all")
public class DetailEmployeeActivity$$ViewInjector {

  /**
   * Each findRequiredView throws if its id is missing from the layout, so every id listed here
   * must exist in activity_detail_employee. The order of lookups does not matter because each
   * field is set independently.
   */
  public static void inject(ButterKnife.Finder finder,DetailEmployeeActivity target , Object source) {

    View view;

    // Metadata for field 'title' of com.mivito.mobileoa.activity.detail.DetailEmployeeActivity
    view=finder.findRequiredView(source, R.id.title, "field 'title'");

    // The cast assumes the layout declares this id as a TextView. A different widget type fails
    // here with a ClassCastException.
    target.title = (TextView)view;

    // Metadata for field 'tvName' of com.mivito.mobileoa.activity.detail.DetailEmployeeActivity
    view=finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");

    target.tvName = (TextView)view;

    // Metadata for field 'tvDepartment' of com.mivito.mobileoa.activity.detail.DetailEmployeeActivity
    view=finder.findRequiredView(source, R.id.tv_department, "field 'tvDepartment'");

    target.tvDepartment = (TextView)view;

    // Metadata for field 'tvWeixin' of com.mivito.mobileoa.activity.detail.DetailEmployeeActivity
    view=finder.findRequiredView(source, R.id.tv_weixin, "field 'tvWeixin'");

    target.tvWeixin = (TextView)view;

    // Metadata for field 'tvEmail' of com.mivito.mobileoa.activity.detail.DetailEmployeeActivity
    view=finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");

    target.tvEmail = (TextView)view;

    // Metadata for field 'tvTelephone' of com.mivito.mobileoa.activity.detail.DetailEmployeeActivity
    view=finder.findRequiredView(source, R.id.tv_telephone, "field 'tvTelephone'");

    target.tvTelephone = (TextView)view;

    // Metadata for field 'ivMessage' of com.mivito.mobileoa.activity.detail.DetailEmployeeActivity
    view=finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage'");

    target.ivMessage = (ImageView)view;

    // Metadata for field 'ivTelephone' of com.mivito.mobileoa.activity.detail.DetailEmployeeActivity
    view=finder.findRequiredView(source, R.id.iv_telephone, "field 'ivTelephone'");

    target.ivTelephone = (ImageView)view;

  }

  /**
   * Nulls every injected field so the views are not kept alive through the activity. After this,
   * the fields must not be used until inject runs again.
   */
  public static void reset(DetailEmployeeActivity target) {

    target.title = null;

    target.tvName = null;

    target.tvDepartment = null;

    target.tvWeixin = null;

    target.tvEmail = null;

    target.tvTelephone = null;

    target.ivMessage = null;

    target.ivTelephone = null;

  }

}
