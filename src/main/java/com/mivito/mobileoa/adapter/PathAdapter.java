/*
 * ListView adapter for location-tracking records. Each row shows org, avatar, name, distance, last
 * place and a status line, plus a letter header on the first row of each sort-letter group. The
 * status compares the person's last upload time with a reference time, taken from data or from
 * lastTime, and flags gaps over 30 minutes. An empty data string hides the status line entirely.
 * Headers depend on the list being grouped by sort letter, because the header row is the first
 * index whose letter matches.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.entity.PathInfo;
import com.mivito.mobileoa.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 轨迹管理
 */
public class PathAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Replaced wholesale by updateListView, never modified in place.
     */
    private List<PathInfo> list = null;
    private Context mContext;

    /**
     * Millisecond timestamp as text, parsed with Long.valueOf when used; the empty string switches
     * the status line off.
     */
    private String data;
    private long lastTime;

    private boolean distanceShow;

    /**
     * lastTime is unboxed, so a null Long throws; the round trip through Date keeps the same
     * millisecond value.
     */
    public PathAdapter(Context mContext, List<PathInfo> list, String data, Long lastTime, boolean distanceShow) {
        this.mContext = mContext;
        this.list = list;
        this.data = data;
        this.distanceShow = distanceShow;
        Date date = new Date(lastTime);
        this.lastTime = date.getTime();
    }

    /**
     * Swaps in the new list reference and asks the ListView to redraw every row.
     */
    public void updateListView(List<PathInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Position doubles as the id, so ids are not stable across list updates.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the row and its cached ViewHolder when the ListView supplies one; otherwise inflates
     * path_record_item and caches its views in the tag.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        PathInfo pathInfo = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.path_record_item, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.ivAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvOffice = (TextView) view.findViewById(R.id.tv_office);
            viewHolder.tvDistance = (TextView) view.findViewById(R.id.tv_distance);
            viewHolder.tvException = (TextView) view.findViewById(R.id.tv_exception);
            viewHolder.tvLast = (TextView) view.findViewById(R.id.tv_last);
            viewHolder.tvDistanceTv = (TextView) view.findViewById(R.id.tv_distance_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的char的位置 ，则认为此位置为该分类的第一个位置
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(pathInfo.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // Both the distance value and its label follow the flag set at construction.
        if (distanceShow) {
            viewHolder.tvDistance.setVisibility(View.VISIBLE);
            viewHolder.tvDistanceTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDistance.setVisibility(View.GONE);
            viewHolder.tvDistanceTv.setVisibility(View.GONE);
        }
        viewHolder.tvOffice.setText(pathInfo.getOrg()); //组织架构
        // 设置头像
        if (pathInfo.getAvatar() != null) {
            // Glide loads the avatar when present and the launcher icon otherwise, so a recycled
            // row never keeps a stale picture.
            Glide.with(mContext).load(pathInfo.getAvatar()).into(viewHolder.ivAvatar);
        } else { // 加载自带图片
            Glide.with(mContext).load(R.mipmap.ic_launcher).into(viewHolder.ivAvatar);
        }
        viewHolder.tvName.setText(pathInfo.getUserName());
        // Distance is divided by 1000 and shown with one decimal, e.g. 1234 becomes "1.2km"; zero
        // is written directly as "0.0km".
        if (pathInfo.getDistance() != 0) {
            viewHolder.tvDistance.setText(String.format("%.1f", Double.valueOf(pathInfo.getDistance()).doubleValue() / 1000) + "km");
        } else {
            viewHolder.tvDistance.setText("0.0km");
        }
        if (pathInfo.getCoordinate() != null) {
            viewHolder.tvLast.setText(pathInfo.getCoordinate().getName());
            viewHolder.tvLast.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvLast.setVisibility(View.GONE);
        }

        // A missing createDate counts as abnormal, but only while a data timestamp is present.
        if (pathInfo.getCreateDate() == null) {  // 没有获取到最后一次位置
            if (!data.equals("")) {
                viewHolder.tvException.setVisibility(View.VISIBLE);
                viewHolder.tvException.setTextColor(mContext.getResources().getColor(R.color.red));
                viewHolder.tvException.setText("异常:没有获取到最后一次位置");
            } else {
                viewHolder.tvException.setVisibility(View.GONE);
            }
        } else {
            if (!data.equals("")) {
                viewHolder.tvException.setVisibility(View.VISIBLE);
                // If now is earlier than lastTime, the gap is measured from data; otherwise from
                // lastTime. E.g. lastTime in the past and createDate 45 minutes before it gives
                // 2,700,000 ms, which is over 1,800,000, so the row turns red with 45 minutes.
                if (Calendar.getInstance().getTime().getTime() < Long.valueOf(lastTime)) { // 当前时间早于 lastTime
                    // The test is strict, so a gap of exactly 30 minutes is still shown as normal.
                    if (Long.valueOf(data) - Long.valueOf(pathInfo.getCreateDate()) > 30 * 60 * 1000) { // 超过30分钟
                        viewHolder.tvException.setTextColor(mContext.getResources().getColor(R.color.red));
                        // Whole minutes, truncated, are what DateUtils.getFriendlyDate receives.
                        int timer = (int) ((Long.valueOf(data) - Long.valueOf(pathInfo.getCreateDate())) / (1000 * 60)); // 分钟
                        viewHolder.tvException.setText("异常:超过" + DateUtils.getFriendlyDate(timer) + "未上传位置");
                    } else {
                        viewHolder.tvException.setTextColor(mContext.getResources().getColor(R.color.green));
                        viewHolder.tvException.setText("正常");
                    }
                } else {
                    if (Long.valueOf(lastTime) - Long.valueOf(pathInfo.getCreateDate()) > 30 * 60 * 1000) { // 超过30分钟
                        viewHolder.tvException.setTextColor(mContext.getResources().getColor(R.color.red));
                        int timer = (int) ((Long.valueOf(lastTime) - Long.valueOf(pathInfo.getCreateDate())) / (1000 * 60)); // 分钟
                        viewHolder.tvException.setText("异常:超过" + DateUtils.getFriendlyDate(timer) + "未上传位置");
                    } else {
                        viewHolder.tvException.setTextColor(mContext.getResources().getColor(R.color.green));
                        viewHolder.tvException.setText("正常");
                    }
                }
            } else {
                viewHolder.tvException.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Returns the character code of the first sort letter as it is, without upper-casing.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Linear scan that returns the first index whose upper-cased first letter equals the section,
     * or -1; it runs once for every row drawn.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Upper-cases the first character after trimming and returns it if it is A–Z, otherwise "#";
     * an empty or blank string throws.
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    public Object[] getSections() {
        return null;
    }

    /**
     * Cached view references, stored as the row's tag so findViewById runs only when a row is
     * inflated.
     */
    final static class ViewHolder {
        ImageView ivAvatar;
        TextView tvDistance;
        TextView tvLast;
        TextView tvLetter;
        TextView tvName;
        TextView tvOffice;
        TextView tvException;
        TextView tvDistanceTv;
    }
}
