/*
 * Binds visit record rows with more detail than the schedule list. convert first picks the status
 * icon and decides whether the tv7/tv_goal pair shows content, a summary or a missed-visit reason.
 * It then sets the category label, the doctor, date and owner, and shows or hides the arrive,
 * leave and assist rows depending on whether each is present. Each optional row has its visibility
 * set in both branches, so a recycled view does not keep fields from a previous record.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.VisitInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class VisitRecordAdapter extends BaseAdapter<VisitInfo, BaseViewHolder> {

    /**
     * HH gives 24-hour time, so two in the afternoon prints as 14:00. This formatter is shared by
     * the arrival and leave times.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public VisitRecordAdapter(Context context, int layoutResId, List<VisitInfo> datas) {
        super(context, layoutResId, datas);
    }


    @Override
    protected void convert(BaseViewHolder holder, VisitInfo visitInfo) {
        ImageView iv = holder.getView(R.id.iv_status);
        // Status -1 is checked in its own if. Its value matches none of the later branches, so the
        // chain below does not touch it.
        if (visitInfo.getStatus() == -1) {
            iv.setImageResource(R.mipmap.icon_past);
            if (visitInfo.getContent() != null) {
                holder.setText(R.id.tv7, "拜访内容");
                holder.setText(R.id.tv_goal, visitInfo.getContent());
                holder.getView(R.id.tv7).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_goal).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv7).setVisibility(View.GONE);
                holder.getView(R.id.tv_goal).setVisibility(View.GONE);

            }
        }
        // For statuses -1, 0 and 1 the pair shows the visit content under its label, and it is
        // hidden when the content is null.
        if (visitInfo.getStatus() == 0) {
            iv.setImageResource(R.mipmap.icon_wait_visit);
            if (visitInfo.getContent() != null) {
                holder.setText(R.id.tv7, "拜访内容");
                holder.setText(R.id.tv_goal, visitInfo.getContent());
                holder.getView(R.id.tv7).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_goal).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv7).setVisibility(View.GONE);
                holder.getView(R.id.tv_goal).setVisibility(View.GONE);
            }
        } else if (visitInfo.getStatus() == 1) {
            iv.setImageResource(R.mipmap.icon_visiting);
            if (visitInfo.getContent() != null) {
                holder.setText(R.id.tv7, "拜访内容");
                holder.setText(R.id.tv_goal, visitInfo.getContent());
                holder.getView(R.id.tv7).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_goal).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv7).setVisibility(View.GONE);
                holder.getView(R.id.tv_goal).setVisibility(View.GONE);
            }
        } else if (visitInfo.getStatus() == 2) {
            // A completed visit always shows the pair with the summary, even when the summary is
            // null.
            iv.setImageResource(R.mipmap.icon_visited);
            holder.setText(R.id.tv7, "拜访总结");
            holder.setText(R.id.tv_goal, visitInfo.getSummary());
            holder.getView(R.id.tv7).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_goal).setVisibility(View.VISIBLE);
        } else if (visitInfo.getStatus() == 3) {
            iv.setImageResource(R.mipmap.icon_visit_miss);
            // A missed visit uses the summary field as the reason and hides the pair when it is
            // null.
            if (visitInfo.getSummary() != null) {
                holder.setText(R.id.tv7, "失访原因");
                holder.setText(R.id.tv_goal, visitInfo.getSummary());
                holder.getView(R.id.tv7).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_goal).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv7).setVisibility(View.GONE);
                holder.getView(R.id.tv_goal).setVisibility(View.GONE);
            }
        }

        TextView tvCategory = holder.getView(R.id.tv_category);
        // Only categories 0 and 1 set the label; other values leave its text and color as they
        // were.
        if (visitInfo.getCategory() == 0) {
            tvCategory.setText("计划拜访");
            tvCategory.setTextColor(0xFF77CE4A);
        } else if (visitInfo.getCategory() == 1) {
            tvCategory.setText("临时拜访");
            tvCategory.setTextColor(0xFFFF9960);
        }
        holder.setText(R.id.tv_title, visitInfo.getDoctor().getName());
        holder.setText(R.id.tv_time, visitInfo.getVisitDate());
        holder.setText(R.id.tv_cost, visitInfo.getBelongTo().getName());

        // When an arrival is present, the label and the formatted getArriveDate time are shown.
        // tv_arrive2 stays hidden but still receives the arrival's name.
        if (visitInfo.getArrive() != null) {
            holder.getView(R.id.tv2).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_arrive).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_arrive2).setVisibility(View.GONE);
            holder.setText(R.id.tv_arrive, sdf.format(visitInfo.getArriveDate()));
            holder.setText(R.id.tv_arrive2, visitInfo.getArrive().getName());
        } else {
            holder.getView(R.id.tv2).setVisibility(View.GONE);
            holder.getView(R.id.tv_arrive).setVisibility(View.GONE);
            holder.getView(R.id.tv_arrive2).setVisibility(View.GONE);
        }

        // Leave follows the arrival pattern: the formatted time is shown, and the name goes into
        // the hidden tv_leave2.
        if (visitInfo.getLeave() != null) {
            holder.getView(R.id.tv3).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_leave).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_leave2).setVisibility(View.GONE);
            holder.setText(R.id.tv_leave, sdf.format(visitInfo.getLeaveDate()));
            holder.setText(R.id.tv_leave2, visitInfo.getLeave().getName());
        } else {
            holder.getView(R.id.tv3).setVisibility(View.GONE);
            holder.getView(R.id.tv_leave).setVisibility(View.GONE);
            holder.getView(R.id.tv_leave2).setVisibility(View.GONE);
        }

        // The assist row appears only when an assistant is set and shows that assistant's name.
        if (visitInfo.getAssist() != null) {
            holder.getView(R.id.tv4).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_assist).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_assist, visitInfo.getAssist().getName());
        } else {
            holder.getView(R.id.tv4).setVisibility(View.GONE);
            holder.getView(R.id.tv_assist).setVisibility(View.GONE);
        }

        // Hospital and production text are filled in, with production as name/specification. These
        // views and the labels tv5 and tv6 are then set GONE, so they never appear in this list.
        holder.setText(R.id.tv_hosptial, visitInfo.getHospital().getName());
        holder.setText(R.id.tv_production, visitInfo.getProduction().getName() + "/" + visitInfo.getProduction().getSpecification());
        holder.getView(R.id.tv5).setVisibility(View.GONE);
        holder.getView(R.id.tv6).setVisibility(View.GONE);
        holder.getView(R.id.tv_hosptial).setVisibility(View.GONE);
        holder.getView(R.id.tv_production).setVisibility(View.GONE);

    }
}
