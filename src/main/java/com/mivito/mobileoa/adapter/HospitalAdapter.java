/*
 * Binds hospital entries into list rows. Each row shows the name, plus the address when present,
 * and the catalog header is always hidden. When single-choose mode is on, each row shows a check
 * icon in place of the avatar. Tapping that icon hands the row's item to the CheckSelect listener
 * if one is registered; with the mode off, the check icon is hidden.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.View;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.HospitalInfo;

import java.util.List;

public class HospitalAdapter extends BaseAdapter<HospitalInfo, BaseViewHolder> {
    private boolean isSingleChoose;
    private CheckSelect checkSelect;
    public HospitalAdapter(Context context, int layoutResId, List<HospitalInfo> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, HospitalInfo item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.getView(R.id.catalog).setVisibility(View.GONE);
        if (item.getAddress()!=null){
            holder.setText(R.id.tv_address,item.getAddress().getAddress());
        }
        // The flag is read at bind time, so changing it affects rows only as they are rebound.
        if (isSingleChoose){
            holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_avatar).setVisibility(View.GONE);
            // A new listener is set on every bind, so a recycled row always reports the item it
            // currently shows.
            holder.getView(R.id.iv_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkSelect!=null){
                        checkSelect.onClick(item);
                    }
                }
            });
        }else {
            holder.getView(R.id.iv_check).setVisibility(View.GONE);
        }
    }

    public boolean isSingleChoose() {
        return isSingleChoose;
    }

    public void setSingleChoose(boolean singleChoose) {
        isSingleChoose = singleChoose;
    }

    /**
     * Callback for a tap on a row's check icon, receiving that row's item.
     */
    public interface CheckSelect{
        void onClick(HospitalInfo item);
    }

    public CheckSelect getCheckSelect() {
        return checkSelect;
    }

    public void setCheckSelect(CheckSelect checkSelect) {
        this.checkSelect = checkSelect;
    }
}
