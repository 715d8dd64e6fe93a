/*
 * Binds the summary fragment's pie chart and three count labels to its fields, and sends taps on
 * nine views to the fragment's single onClick handler. inject looks up each view by id in source
 * through the finder, stores it in a field where there is one, and then attaches a click listener.
 * reset later clears the fields. The fragment's fields must be bound by inject before it reads
 * them, and reset should run once its view is gone.
 */
package com.mivito.mobileoa.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.mivito.mobileoa.R;

public class PathSummaryFragment$$ViewInjector {
  /**
   * The message string passed with each lookup names the field or method that needs the view, so a
   * missing id can be reported against it. target is final so that every anonymous listener below
   * can call it.
   */
  public static void inject(ButterKnife.Finder finder, final PathSummaryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart1, "field 'mChart'");
    target.mChart = (PieChart) view;
    // The single view variable is reused for each lookup, so each listener must be attached before
    // the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.tv_abnormal, "field 'tvAbnormal' and method 'onClick'");
    target.tvAbnormal = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_uncomplete, "field 'tvUncomplete' and method 'onClick'");
    target.tvUncomplete = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_normal, "field 'tvNormal' and method 'onClick'");
    target.tvNormal = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Six secondary ids (the "1" and "2" variants) get only a click listener and no field, so
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_normal1, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_normal2, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_uncomplete1, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_uncomplete2, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_abnormal1, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_abnormal2, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the four stored fields are nulled; the click listeners stay on the views and still hold
   * target.
   */
  public static void reset(PathSummaryFragment target) {
    target.mChart = null;
    target.tvAbnormal = null;
    target.tvUncomplete = null;
    target.tvNormal = null;
  }
}
