/*
 * Binds visit statistic rows through BaseAdapter's convert callback. Each VisitStatInfo shows the
 * name from getSale in tv_name and the getNum value in tv_times.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.VisitStatInfo;

import java.util.List;

public class VisitStatAdapter extends BaseAdapter<VisitStatInfo, BaseViewHolder> {

    public VisitStatAdapter(Context context, int layoutResId, List<VisitStatInfo> datas) {
        super(context, layoutResId, datas);
    }


    @Override
    protected void convert(BaseViewHolder holder, VisitStatInfo visitStatInfo) {
        holder.setText(R.id.tv_name, visitStatInfo.getSale().getName());
        holder.setText(R.id.tv_times, visitStatInfo.getNum());
    }
}
