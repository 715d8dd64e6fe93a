/*
 * Binds the views of PublishDailyActivity's layout to its fields and later releases them. inject
 * looks up each id in the given source through the ButterKnife finder, casts the view to the
 * field's declared type and stores it. reset sets the same sixteen fields back to null. The two
 * methods cover the same fields, so a field added to or removed from one must change in the other
 * too.
 */
package com.mivito.mobileoa.activity.publish;

import android.view.View;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.NoScrollGridView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PublishDailyActivity$$ViewInjector {

    /**
     * Each findRequiredView call gets the description string, which names the field in the failure
     * raised when the id is absent from the source. A view of another class than the field's type
     * fails with a ClassCastException at the cast that follows.
     */
    public static void inject(ButterKnife.Finder finder, final com.mivito.mobileoa.activity.publish.PublishDailyActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
        target.tvFix = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.lin_day, "field 'linDay'");
        target.linDay = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lin_week, "field 'linWeek'");
        target.linWeek = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ed_content, "field 'edContent'");
        target.edContent = (MaterialEditText) view;
        // The id names do not match the field names here: ed_content2 fills edWeekContent and
        // ed_content3 fills edWeekContent2. The activity relies on this exact pairing when it
        // joins the two boxes with "#ylx#".
        view = finder.findRequiredView(source, R.id.ed_content2, "field 'edWeekContent'");
        target.edWeekContent = (MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.ed_content3, "field 'edWeekContent2'");
        target.edWeekContent2 = (MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.gv, "field 'gvPhone'");
        target.gvPhone = (NoScrollGridView) view;
        view = finder.findRequiredView(source, R.id.gv2, "field 'gvPhone2'");
        target.gvPhone2 = (NoScrollGridView) view;
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_address2, "field 'tvAddress2'");
        target.tvAddress2 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_status1, "field 'tvStatus1'");
        target.tvStatus1 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_status2, "field 'tvStatus2'");
        target.tvStatus2 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_scope, "field 'tvScope'");
        target.tvScope = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.rel_at, "field 'relAt'");
        target.relAt = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rel_scope, "field 'relScope'");
        target.relScope = (android.widget.RelativeLayout) view;
    }

    /**
     * Needs no source and does no lookup; it only drops the sixteen references so the target no
     * longer holds the views.
     */
    public static void reset(com.mivito.mobileoa.activity.publish.PublishDailyActivity target) {
        target.title = null;
        target.tvFix = null;
        target.linDay = null;
        target.linWeek = null;
        target.edContent = null;
        target.edWeekContent = null;
        target.edWeekContent2 = null;
        target.gvPhone = null;
        target.gvPhone2 = null;
        target.tvAddress = null;
        target.tvAddress2 = null;
        target.tvStatus1 = null;
        target.tvStatus2 = null;
        target.tvScope = null;
        target.relAt = null;
        target.relScope = null;
    }

}
