/*
 * Renders each visit summary as one line in tv_name, through CommonAdapter's convert callback: the
 * visit date as yyyy-MM-dd, the owner's name, then the summary text.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.CommonAdapter;
import com.mivito.mobileoa.adapter.common.ViewHolder;
import com.mivito.mobileoa.entity.Dynmic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SummaryAdapter extends CommonAdapter<Dynmic> {
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public SummaryAdapter(Context context, List<Dynmic> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Dynmic dynmic) {
        // getVisitDate is passed to Date as epoch milliseconds.
        holder.setText(R.id.tv_name, sdf.format(new Date(dynmic.getVisitDate()))+"  " + dynmic.getBelongTo().getName() + "  拜访总结:"+dynmic.getSummary());
    }
}
