/*
 * Binds the thirteen view fields of PublishSaleActivity to views in its layout and later releases
 * them. inject looks up each id through the ButterKnife Finder on the given source and casts the
 * result to the field's declared type, while reset sets the same fields back to null. inject has
 * to run before the activity touches any of these fields, and after reset they are null again.
 */
package com.mivito.mobileoa.activity.publish;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivito.mobileoa.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PublishSaleActivity$$ViewInjector {
    /**
     * Each lookup is required, and the description string names the field in the error raised when
     * the id is not found in source. If a layout view's type does not match its field, the cast
     * fails here with ClassCastException, so field types must match the layout.
     */
    public static void inject(ButterKnife.Finder finder, final PublishSaleActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_fix, "field 'tvFix'");
        target.tvFix = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.tv_recevicer, "field 'tvRecevicer'");
        target.tvRecevicer = (MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.tv_package_unit, "field 'tvPackageUnit'");
        target.tvPackageUnit = (TextView) view;
        view = finder.findRequiredView(source, R.id.ed_num, "field 'edNum'");
        target.edNum = (MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = (MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.ed_vender, "field 'edVender'");
        target.edVender = (AutoCompleteTextView) view;
        view = finder.findRequiredView(source, R.id.btn_choose, "field 'btnChoose'");
        target.btnChoose = (Button) view;
        view = finder.findRequiredView(source, R.id.lin_vender, "field 'linVender'");
        target.linVender = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.line_vender, "field 'lineVender'");
        // lineVender is declared as a plain View, so it is assigned without a cast.
        target.lineVender = view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.lin_price, "field 'linPrice'");
        target.linPrice = (LinearLayout) view;
    }

    /**
     * Clears every field that inject set, so the activity keeps no references to the views
     * afterwards.
     */
    public static void reset(PublishSaleActivity target) {
        target.title = null;
        target.tvFix = null;
        target.tvName = null;
        target.tvRecevicer = null;
        target.tvPackageUnit = null;
        target.edNum = null;
        target.tvPrice = null;
        target.edVender = null;
        target.btnChoose = null;
        target.linVender = null;
        target.lineVender = null;
        target.tvTime = null;
        target.linPrice = null;
    }
}
