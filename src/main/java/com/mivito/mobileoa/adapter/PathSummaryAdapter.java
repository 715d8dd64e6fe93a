/*
 * Binds each PathSummaryInfo to one row of a tracking timeline: a start time, an icon, connecting
 * line segments and a bubble with a title and content. convert styles the row first by whether it
 * is the last item, then by its action string, then gives its upper line segment the style of the
 * previous item's action through switchBgForBefore. Rows therefore depend on list order: changing
 * one item's action changes how the next row's upper line looks.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.CommonAdapter;
import com.mivito.mobileoa.adapter.common.ViewHolder;
import com.mivito.mobileoa.entity.PathSummaryInfo;
import com.mivito.mobileoa.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class PathSummaryAdapter extends CommonAdapter<PathSummaryInfo> {


    public PathSummaryAdapter(Context context, List<PathSummaryInfo> datas, int layoutId) {
        super(context, datas, layoutId);

    }

    @Override
    public void convert(ViewHolder holder, PathSummaryInfo pathSummaryInfo) {
        // getStartDate is read as epoch milliseconds and shown as hour and minute, so a start at
        // 9:05 shows "09:05". The block that follows gives the last item a wait icon, a hidden
        // lower line, an error bubble, hidden content and a fixed title; every other row gets its
        // content and lower line set visible.
        holder.setText(R.id.tsdli_tv_time, DateUtils.formatDate(new Date(pathSummaryInfo.getStartDate()), "HH:mm"));
        //表明定位服务还未结束
        if (position == mDatas.size() - 1) {
            //设置icon标识
            ((ImageView) holder.getView(R.id.tsdli_tv_icon)).setImageResource(R.drawable.tracker_summary_icon_wait);
            //线消失
            ((LinearLayout) holder.getView(R.id.tsdli_ll_icon_line)).setVisibility(View.GONE);
            //改变背景
            ((LinearLayout) holder.getView(R.id.tsdli_ll_content)).setBackgroundResource(R.drawable.tracker_summary_pop_error);
            //收起内容
            holder.getView(R.id.tsdli_tv_content).setVisibility(View.GONE);
            //设置文字
            holder.setText(R.id.tsdli_tv_title, "定位还未结束呢亲！");

        }else {
            //没有到最后一个item则显示内容
            holder.getView(R.id.tsdli_tv_content).setVisibility(View.VISIBLE);
            //显示线
            ((LinearLayout) holder.getView(R.id.tsdli_ll_icon_line)).setVisibility(View.VISIBLE);
        }
        // This switch also runs for the last row, so any of the four actions replaces the icon,
        // bubble background, title and content visibility set above; only the hidden lower line
        // stays as set.
        switch (pathSummaryInfo.getAction()){
            case "起":
                ((ImageView) holder.getView(R.id.tsdli_tv_icon)).setImageResource(R.drawable.tracker_summary_icon_start);
                holder.getView(R.id.tsdli_ll_icon_line).setBackgroundResource(R.drawable.tracker_summary_start_or_stop_repeat);
                holder.getView(R.id.tsdli_ll_content).setBackgroundResource(R.drawable.tracker_summary_pop_default);
                // The title shows the duration that DateUtils.getFriendlyDate builds from
                // getMinute(), and the content shows the location.
                holder.setText(R.id.tsdli_tv_title, "停留时间: " + DateUtils.getFriendlyDate(pathSummaryInfo.getMinute()));
                holder.getView(R.id.tsdli_tv_content).setVisibility(View.VISIBLE);
                holder.setText(R.id.tsdli_tv_content, pathSummaryInfo.getLocation());
                break;
            case "行":
                ((ImageView) holder.getView(R.id.tsdli_tv_icon)).setImageResource(R.drawable.tracker_summary_icon_walk);
                holder.getView(R.id.tsdli_ll_icon_line).setBackgroundResource(R.drawable.tracker_summary_run_repeat);
                holder.getView(R.id.tsdli_ll_content).setBackgroundResource(R.drawable.tracker_summary_pop_default);
                holder.setText(R.id.tsdli_tv_title, "移动时间: " + DateUtils.getFriendlyDate(pathSummaryInfo.getMinute()));
                // Moving rows show only the duration, so the content line is hidden.
                holder.getView(R.id.tsdli_tv_content).setVisibility(View.GONE);
                break;
            case "停":
                ((ImageView) holder.getView(R.id.tsdli_tv_icon)).setImageResource(R.drawable.tracker_summary_icon_stop);
                holder.getView(R.id.tsdli_ll_icon_line).setBackgroundResource(R.drawable.tracker_summary_start_or_stop_repeat);
                holder.getView(R.id.tsdli_ll_content).setBackgroundResource(R.drawable.tracker_summary_pop_default);
                holder.setText(R.id.tsdli_tv_title, "停留时间: " + DateUtils.getFriendlyDate(pathSummaryInfo.getMinute()));
                holder.getView(R.id.tsdli_tv_content).setVisibility(View.VISIBLE);
                holder.setText(R.id.tsdli_tv_content, pathSummaryInfo.getLocation());
                break;
            case "异常":
                ((ImageView) holder.getView(R.id.tsdli_tv_icon)).setImageResource(R.drawable.tracker_summary_icon_error);
                holder.getView(R.id.tsdli_ll_icon_line).setBackgroundResource(R.drawable.tracker_summary_error_repeat);
                holder.getView(R.id.tsdli_ll_content).setBackgroundResource(R.drawable.tracker_summary_pop_error);
                holder.setText(R.id.tsdli_tv_title, "异常时间: " + DateUtils.getFriendlyDate(pathSummaryInfo.getMinute()));
                holder.getView(R.id.tsdli_tv_content).setVisibility(View.VISIBLE);
                // The content is a fixed message in place of getLocation().
                holder.setText(R.id.tsdli_tv_content, "无法获取位置，可能是员工关机或手机阻止了医路行获取位置");
                break;

        }

        // The first row has no earlier item to connect to, so it shows the top spacer and hides
        // the segment above its icon.
        if (position == 0) {
            //第一个不显示下线
            holder.getView(R.id.tsdli_view_top).setVisibility(View.VISIBLE);
            holder.getView(R.id.tsdli_ll_icon_line_before).setVisibility(View.GONE);
        } else {
            // Later rows hide the spacer and style the upper segment after the previous item's
            // action, so the line between two icons looks the same in both rows.
            holder.getView(R.id.tsdli_view_top).setVisibility(View.GONE);
            //显示上线
            ((LinearLayout) holder.getView(R.id.tsdli_ll_icon_line_before)).setVisibility(View.VISIBLE);


            //切换上一条icon的线的背景
            switchBgForBefore(getmDatas().get(position - 1).getAction(),holder);
        }
    }

    /**
     * Uses the same drawable per action that convert uses for the lower segment, and "起" and "停"
     * share one; an unknown action leaves the background unchanged.
     */
    private void switchBgForBefore(String action,ViewHolder holder) {
        switch (action){
            case "起":
                ((LinearLayout) holder.getView(R.id.tsdli_ll_icon_line_before)).setBackgroundResource(R.drawable.tracker_summary_start_or_stop_repeat);
                break;
            case "行":
                ((LinearLayout) holder.getView(R.id.tsdli_ll_icon_line_before)).setBackgroundResource(R.drawable.tracker_summary_run_repeat);
                break;
            case "停":
                ((LinearLayout) holder.getView(R.id.tsdli_ll_icon_line_before)).setBackgroundResource(R.drawable.tracker_summary_start_or_stop_repeat);
                break;
            case "异常":
                ((LinearLayout) holder.getView(R.id.tsdli_ll_icon_line_before)).setBackgroundResource(R.drawable.tracker_summary_error_repeat);
                break;

        }
    }
}
