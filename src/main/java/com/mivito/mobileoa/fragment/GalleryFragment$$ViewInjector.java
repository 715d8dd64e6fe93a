/*
 * Looks up the photo view and the circular progress bar by resource id through the ButterKnife
 * finder, casts each to its field type and assigns it on GalleryFragment; reset sets both fields
 * back to null.
 */
package com.mivito.mobileoa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import uk.co.senab.photoview.PhotoView;

public class GalleryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GalleryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smoothImageView, "field 'photoView'");
    target.photoView = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = (CircleProgressBar) view;
  }

  public static void reset(GalleryFragment target) {
    target.photoView = null;
    target.progressBar = null;
  }
}
