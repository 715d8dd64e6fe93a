/*
 * Binds ProductionInfo items to rows showing category path, name, vendor and specification, with a
 * checkbox whose visibility setShow switches for all rows at once.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.ProductionInfo;

import java.util.List;

public class ProductionAdapter extends BaseAdapter<ProductionInfo, BaseViewHolder> {
    private boolean isShow;

    public ProductionAdapter(Context context, int layoutResId, List<ProductionInfo> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductionInfo item) {
        ImageView check = (ImageView) holder.getView(R.id.iv_check);
        // isShow controls visibility only; the checked image follows item.isSelect() either way.
        if (isShow) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
        if (item.isSelect()) {
            check.setImageResource(R.mipmap.daily_checkbox_checked);
        } else {
            check.setImageResource(R.mipmap.daily_checkbox_unchecked);
        }
        holder.getView(R.id.catalog).setVisibility(View.GONE);
        // Joins the three category levels with single spaces.
        holder.setText(R.id.tv_name, item.getBigCatey() + " " + item.getMidCatey() + " " + item.getSmCatey());
        holder.setText(R.id.tv_score, "" + item.getName());
        holder.setText(R.id.tv_vender_name, item.getVendor());
        // With a package unit the text becomes specification, " / " and unit, so "10ml" and "box"
        // give "10ml / box"; without one only the specification is shown.
        if (item.getPackageUnit() == null) {
            holder.setText(R.id.tv_hosptial_name, item.getSpecification());
        } else {
            holder.setText(R.id.tv_hosptial_name, item.getSpecification() + " / " + item.getPackageUnit());
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Only stores the flag, so rows change only when they are bound again.
     */
    public void setShow(boolean show) {
        isShow = show;
    }
}
