/*
 * Binds a doctor to a row, showing the name and "office / hospital name", and hides the catalog
 * view in every row.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.View;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.DoctorInfo;

import java.util.List;

public class DoctorInfoAdapter extends BaseAdapter<DoctorInfo,BaseViewHolder> {

    public DoctorInfoAdapter(Context context, int layoutResId, List<DoctorInfo> datas) {
        super(context, layoutResId, datas);
    }
    @Override
    protected void convert(BaseViewHolder holder, DoctorInfo doctorInfo) {
        holder.setText(R.id.tv_name,doctorInfo.getName());
        // An office "X" at a hospital named "Y" displays as "X / Y".
        holder.setText(R.id.tv_address, doctorInfo.getOffice()+" / "+ doctorInfo.getHospital().getName());
        holder.getView(R.id.catalog).setVisibility(View.GONE);
    }
}
