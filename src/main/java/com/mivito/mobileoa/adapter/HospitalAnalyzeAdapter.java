/*
 * Binds reference-hospital rows for customer analysis, showing the name and, when present, the
 * address. The catalog header is hidden and a check icon is always shown. The icon's image mirrors
 * each item's selected flag; this adapter only reads that flag, so whatever toggles it must rebind
 * the row to refresh the icon.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.HospitalInfo;

import java.util.List;

/**
 * 类说明: 客户分析参考客户适配器
 */
public class HospitalAnalyzeAdapter extends BaseAdapter<HospitalInfo, BaseViewHolder> {


    public HospitalAnalyzeAdapter(Context context, int layoutResId, List<HospitalInfo> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, HospitalInfo item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.getView(R.id.catalog).setVisibility(View.GONE);
        if (item.getAddress()!=null){
            holder.setText(R.id.tv_address,item.getAddress().getAddress());
        }
        holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
        // Both branches set an image, so a recycled row never keeps the previous item's check
        // state.
        if (item.isSelected()) {
            ((ImageView) holder.getView(R.id.iv_check)).setImageResource(R.mipmap.daily_checkbox_checked);
        } else {
            ((ImageView) holder.getView(R.id.iv_check)).setImageResource(R.mipmap.daily_checkbox_unchecked);
        }
    }

}
