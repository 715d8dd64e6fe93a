/*
 * Lists CheckInfo records with location and time, grouped under day headers taken from each
 * record's createDate. convert shows an inline header only on the first record of each day, while
 * getPinnedHeaderState and configurePinnedHeader feed a PinnedHeaderListView that onScroll prompts
 * with the first visible position. Stopping at the end of the list asks the LoadMore callback, if
 * set, for more data. Each day comparison parses createDate with sdfOld and formats it with
 * wekSdf, so two records share a header exactly when those strings match.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.CommonAdapter;
import com.mivito.mobileoa.adapter.common.ViewHolder;
import com.mivito.mobileoa.customview.PinnedHeaderListView;
import com.mivito.mobileoa.entity.CheckInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class PinnedHeaderCheckAdapter extends CommonAdapter<CheckInfo> implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    private LoadMore load;
    /**
     * sdfOld parses the stored createDate text, sdf gives the row's hour and minute, and wekSdf
     * gives the day-plus-weekday header text.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat wekSdf = new SimpleDateFormat("yyyy.MM.dd E");
    private SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public HashMap<Integer, String> timeMap = new HashMap<>();

    public PinnedHeaderCheckAdapter(Context context, List<CheckInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }


    @Override
    public void convert(ViewHolder holder, CheckInfo checkInfo) {
        // If createDate fails to parse, the first line throws, so location, time and header are
        // all left unset for this row.
        try {
            String headerTime = wekSdf.format(sdfOld.parse(checkInfo.getCreateDate()));

            holder.setText(R.id.tv_location, checkInfo.getCoordinate().getName());

            holder.setText(R.id.tv_time, sdf.format(sdfOld.parse(checkInfo.getCreateDate())));
            TextView tv = (TextView) holder.getView(R.id.tv_head);
            if (needTitle(position)) {
                tv.setText(headerTime);
                tv.setVisibility(View.VISIBLE);

            } else {
                tv.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for the first row and for any row whose day text differs from the previous
     * row's; a null neighbor gives false, while a parse failure falls through to true.
     */
    private boolean needTitle(int pos) {

        if (pos == 0) {
            return true;
        }
        if (pos < 0) {
            return false;
        }
        CheckInfo section = getItem(pos);
        CheckInfo nextSection = getItem(pos - 1);
        if (section == null || nextSection == null) {
            return false;
        }
        try {
            String headerTime = wekSdf.format(sdfOld.parse(section.getCreateDate()));
            String preTime = wekSdf.format(sdfOld.parse(nextSection.getCreateDate()));
            if (preTime == null || headerTime == null) {
                return false;
            }
            if (headerTime.equals(preTime)) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return true;


    }

    /**
     * Returns true when the next row starts a new day, which is when the pinned header is pushed
     * up; the last row, a null neighbor or a parse failure all give false.
     */
    private boolean isMove(int pos) {

        CheckInfo section = getItem(pos);
        CheckInfo nextSection;
        try {
            nextSection = getItem(pos + 1);
            if (section == null || nextSection == null) {
                return false;

            }
        } catch (IndexOutOfBoundsException e) {
            return false;
        }

        //对数据格式化处理
        try {
            String headerTime = wekSdf.format(sdfOld.parse(section.getCreateDate()));
            String preTime = wekSdf.format(sdfOld.parse(nextSection.getCreateDate()));
            if (preTime == null || headerTime == null) return false;
            if (!headerTime.equals(preTime)) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling has stopped and the final row is visible.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {//加载更多
            if (load != null) {
                load.loadDataMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
        }
    }

    /**
     * Returns 0 for an empty list or a negative position; otherwise it returns 2 when isMove sees
     * a day change at the next row and 1 when it does not.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // 0: gone, 1: visible, 2: pushed up
        if (getCount() == 0) {
            return 0;
        }
        if (position < 0) {
            return 0;
        }

        if (!isMove(position)) {
            return 1;
        }
        return 2;


    }

    /**
     * Writes the day text of the record at position into the header's tv_head; an empty result
     * leaves the previous text in place.
     */
    @Override
    public void configurePinnedHeader(View headerView, int position, int alpaha) {
        CheckInfo section = getItem(position);
        //对数据格式化处理
        try {
            String text = wekSdf.format(sdfOld.parse(section.getCreateDate()));
            if (!TextUtils.isEmpty(text)) {
                TextView nameTV = (TextView) headerView.findViewById(R.id.tv_head);
                nameTV.setText(text);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a callback, reaching the end loads nothing.
     */
    public void setLoad(LoadMore load) {
        this.load = load;
    }

    public interface LoadMore {
        void loadDataMore();
    }
}
