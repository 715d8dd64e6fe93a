/*
 * Binds a check-in record to a row, showing its location name and the hour and minute at which it
 * was created.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.CheckInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CheckAdapter extends BaseAdapter<CheckInfo,BaseViewHolder> {

    /**
     * sdfOld parses the stored "yyyy-MM-dd HH:mm:ss" text and sdf formats the result again, so the
     * date and the seconds are dropped from the shown time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    private SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public CheckAdapter(Context context, int layoutResId, List<CheckInfo> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, CheckInfo checkInfo) {
        try {
            // The location is set before the time argument is parsed. If the creation date fails
            // to parse, the row keeps the new location but whatever time text it already had, and
            // the exception is only printed.
            holder.setText(R.id.tv_location,checkInfo.getCoordinate().getName())
                    .setText(R.id.tv_time,sdf.format(sdfOld.parse(checkInfo.getCreateDate())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
