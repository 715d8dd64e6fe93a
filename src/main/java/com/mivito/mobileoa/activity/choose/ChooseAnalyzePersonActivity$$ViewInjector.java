/*
 * Binds tvFix and homeView to the views with ids tv_fix and home_view in the source. reset sets
 * both fields back to null so the activity stops holding the views.
 */
package com.mivito.mobileoa.activity.choose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class ChooseAnalyzePersonActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.choose.ChooseAnalyzePersonActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the string names the field in that
        // failure.
        view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
        target.tvFix = (TextView) view;
        view = finder.findRequiredView(source, R.id.home_view, "field 'homeView'");
        target.homeView = (ViewGroup) view;

    }

    public static void reset(com.mivito.mobileoa.activity.choose.ChooseAnalyzePersonActivity target) {
        target.tvFix = null;

        target.homeView = null;

    }
}
