/*
 * Binds the thirteen view fields of CompleteInformationActivity to views found in a source object
 * through ButterKnife's Finder, and clears them again. inject looks up each id and casts the view
 * to the field's type, and reset nulls the same fields. Both lists must stay in step with the
 * activity's @InjectView fields.
 */
package com.mivito.mobileoa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;

public class CompleteInformationActivity$$ViewInjector {
    /**
     * The description string passed with each id names the field in the error findRequiredView
     * raises when that id is missing. A view of the wrong type fails at the cast that follows.
     */
    public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.CompleteInformationActivity target, Object source) {
        // One local is reused for every lookup. Each view is cast and stored on target right after
        // it is found, so the order of lookups does not matter.
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
        target.tvFix = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
        target.tv_birthday = (com.rengwuxian.materialedittext.MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
        target.tv_email = (com.rengwuxian.materialedittext.MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
        target.tv_address = (com.rengwuxian.materialedittext.MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.tv_school, "field 'tv_school'");
        target.tv_school = (com.rengwuxian.materialedittext.MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.tv_card, "field 'tv_card'");
        target.tv_card = (com.rengwuxian.materialedittext.MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.tv_social, "field 'tv_social'");
        target.tv_social = (com.rengwuxian.materialedittext.MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.tv_researchField, "field 'tv_researchField'");
        target.tv_researchField = (com.rengwuxian.materialedittext.MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.tv_literature, "field 'tv_literature'");
        target.tv_literature = (com.rengwuxian.materialedittext.MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.tv_specialty, "field 'tv_specialty'");
        target.tv_specialty = (com.rengwuxian.materialedittext.MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.tv_qualification, "field 'tv_qualification'");
        target.tv_qualification = (com.rengwuxian.materialedittext.MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'");
        target.tv_position = (com.rengwuxian.materialedittext.MaterialEditText) view;
    }

    /**
     * Drops every reference inject set, so the target stops holding its views after a reset. Any
     * field added to inject needs a matching line here.
     */
    public static void reset(com.mivito.mobileoa.activity.CompleteInformationActivity target) {
        target.tvTitle = null;
        target.tvFix = null;
        target.tv_birthday = null;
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
    }
}
