/*
 * Binds each view the doctor detail screen uses into the matching field of a DetailDoctorActivity,
 * and clears those fields again. inject looks up each view by its resource id through the given
 * finder and source, then casts it to the field's declared type. reset sets the same thirty fields
 * back to null. inject has to run before the activity reads any of these fields, and after reset
 * every one of them stays null until inject runs again.
 */
package com.mivito.mobileoa.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.NoScrollListView;

public class DetailDoctorActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which receives a text naming the field so that a
   * missing view can be reported by field name. A view whose class differs from the field type
   * fails at the cast. The single local view is reused for every lookup, so each assignment must
   * directly follow its own lookup.
   */
  public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.detail.DetailDoctorActivity target, Object source) {
    View view;
    // If the layout lacks one of the listed ids, findRequiredView throws at that lookup, and the
    // fields after it are left unassigned.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
      target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
      target.tvFix = (TextView) view;
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
      target.sv = (PullToRefreshScrollView) view;
    view = finder.findRequiredView(source, R.id.lin_statue, "field 'linStatue'");
      target.linStatue = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lin_more, "field 'linMore'");
      target.linMore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_statue, "field 'tvStatue'");
      target.tvStatue = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_statue, "field 'iVstatue'");
      target.iVstatue = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
      target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
      target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ks, "field 'tv_ks'");
      target.tv_ks = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tv_job'");
      target.tv_job = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tv_telephone'");
      target.tv_telephone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
      target.tv_birthday = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'");
      target.tv_gender = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_marking, "field 'tv_marking'");
      target.tv_marking = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
      target.tv_email = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
      target.tv_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_school, "field 'tv_school'");
      target.tv_school = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_card, "field 'tv_card'");
      target.tv_card = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_social, "field 'tv_social'");
      target.tv_social = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_researchField, "field 'tv_researchField'");
      target.tv_researchField = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_literature, "field 'tv_literature'");
      target.tv_literature = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_specialty, "field 'tv_specialty'");
      target.tv_specialty = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qualification, "field 'tv_qualification'");
      target.tv_qualification = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'");
      target.tv_position = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_dynmic, "field 'tvDynmic'");
      target.tvDynmic = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
      target.lv = (NoScrollListView) view;
    // view2 and, further down, ivTelephone are declared as plain View, so they are stored without
    // a cast and any view class in the layout fits.
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
      target.view2 = view;
    view = finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage'");
      target.ivMessage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_telephone, "field 'ivTelephone'");
      target.ivTelephone = view;
  }

  /**
   * Drops the activity's reference to every view inject assigned, one line per field and in the
   * same order. A field added to inject needs a matching line here, or it keeps its view after
   * reset.
   */
  public static void reset(com.mivito.mobileoa.activity.detail.DetailDoctorActivity target) {
    target.title = null;
    target.tvFix = null;
    target.sv = null;
    target.linStatue = null;
    target.linMore = null;
    target.tvStatue = null;
    target.iVstatue = null;
    target.tv_title = null;
    target.tv_name = null;
    target.tv_ks = null;
    target.tv_job = null;
    target.tv_telephone = null;
    target.tv_birthday = null;
    target.tv_gender = null;
    target.tv_marking = null;
    target.tv_email = null;
    target.tv_address = null;
    target.tv_school = null;
    target.tv_card = null;
    target.tv_social = null;
    target.tv_researchField = null;
    target.tv_literature = null;
    target.tv_specialty = null;
    target.tv_qualification = null;
    target.tv_position = null;
    target.tvDynmic = null;
    target.lv = null;
    target.view2 = null;
    target.ivMessage = null;
    target.ivTelephone = null;
  }
}
