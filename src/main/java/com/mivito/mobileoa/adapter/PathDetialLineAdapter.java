/*
 * Binds each track record into a row showing its creation date and the name of its coordinate.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.CommonAdapter;
import com.mivito.mobileoa.adapter.common.ViewHolder;
import com.mivito.mobileoa.entity.PathRecordInfo;

import java.util.List;

public class PathDetialLineAdapter extends CommonAdapter<PathRecordInfo> {

    public PathDetialLineAdapter(Context context, List<PathRecordInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, PathRecordInfo pathRecordInfo) {
        // String concatenation accepts any type for the date and prints "null" when it is missing.
        holder.setText(R.id.tv_name, "" + pathRecordInfo.getCreateDate());
        // Every record must carry a coordinate; a null one throws here during bind.
        holder.setText(R.id.tv_address, pathRecordInfo.getCoordinate().getName());
    }
}
