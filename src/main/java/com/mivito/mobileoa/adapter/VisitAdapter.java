/*
 * Binds visit schedule rows through BaseAdapter's convert callback. Each row gets a status icon, a
 * colored category label, and the hospital, doctor, date and content of one VisitInfo.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.VisitInfo;

import java.util.List;

/**
 * 拜访日程表
 *
 */
public class VisitAdapter extends BaseAdapter<VisitInfo, BaseViewHolder> {

    public VisitAdapter(Context context, int layoutResId, List<VisitInfo> datas) {
        super(context, layoutResId, datas);
    }


    @Override
    protected void convert(BaseViewHolder holder, VisitInfo visitInfo) {
        ImageView iv = holder.getView(R.id.iv_status);
        // Status -1 is tested in its own if. It matches none of the values in the chain below, so
        // only this icon is set for it.
        if (visitInfo.getStatus() == -1) {
            iv.setImageResource(R.mipmap.icon_past);
        }
        // Statuses 0 to 3 each pick one icon, and any other value leaves the image as it was.
        if (visitInfo.getStatus() == 0) {
            iv.setImageResource(R.mipmap.icon_wait_visit);
        } else if (visitInfo.getStatus() == 1) {
            iv.setImageResource(R.mipmap.icon_visiting);
        } else if (visitInfo.getStatus() == 2) {
            iv.setImageResource(R.mipmap.icon_visited);
        } else if (visitInfo.getStatus() == 3) {
            iv.setImageResource(R.mipmap.icon_visit_miss);
        }

        TextView tvCategory = holder.getView(R.id.tv_category);
        // Category 0 shows the planned-visit label in green and 1 the temporary-visit label in
        // orange; other values leave the text and color unchanged.
        if (visitInfo.getCategory() == 0) {
            tvCategory.setText("计划拜访");
            tvCategory.setTextColor(0xFF77CE4A);
        } else if (visitInfo.getCategory() == 1) {
            tvCategory.setText("临时拜访");
            tvCategory.setTextColor(0xFFFF9960);
        }

        holder.setText(R.id.tv_title, visitInfo.getHospital().getName());
        holder.setText(R.id.tv_cost, visitInfo.getDoctor().getName());
        holder.setText(R.id.tv_way, visitInfo.getVisitDate());
        holder.setText(R.id.tv_goal, visitInfo.getContent());
    }
}
