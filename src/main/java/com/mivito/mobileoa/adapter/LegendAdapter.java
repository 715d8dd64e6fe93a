/*
 * Binds legend entries into rows, each showing a swatch filled with the entry's color next to its
 * name.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.View;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.CommonAdapter;
import com.mivito.mobileoa.adapter.common.ViewHolder;
import com.mivito.mobileoa.entity.LegendInfo;

import java.util.List;

/**
 * 图例适配器
 */
public class LegendAdapter extends CommonAdapter<LegendInfo> {
    public LegendAdapter(Context context, List<LegendInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, LegendInfo legendInfo) {
        View v = holder.getView(R.id.legend_view);
        // getColor is used as a packed color int, not as a resource id.
        v.setBackgroundColor(legendInfo.getColor());
        holder.setText(R.id.tv_name,legendInfo.getName());

    }
}
