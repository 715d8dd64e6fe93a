/*
 * Shows sale records in a RecyclerView, one count_item row per SaleInfo. The list passed to the
 * constructor is kept as is, so the item count and rows follow whatever that list holds when the
 * view asks for them. onCreateViewHolder inflates a row and caches its child views in an
 * ItemViewHolder. onBindViewHolder then casts the holder back to ItemViewHolder and fills those
 * views from the record at that position.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.entity.SaleInfo;

import java.util.ArrayList;

/**
 * 销量dapter
 *
 */

public class SaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied, and may be null, which getItemCount reports as zero rows.
     */
    private ArrayList<SaleInfo> mData;

    public SaleAdapter(Context context, ArrayList<SaleInfo> data) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.count_item, parent, false));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Example: count 5, package unit 盒 and price 30 give the cost text "5 / 盒   30元". A null
        // price drops the price part, and a null doctor leaves only the hospital name.
        SaleInfo saleInfo = mData.get(position);
        ((ItemViewHolder) holder).tvTime.setText(mData.get(position).getUploadDate());
        ((ItemViewHolder) holder).tvTitle.setText(saleInfo.getProduction().getName() + "(" + saleInfo.getProduction().getSpecification() + ")");
        ((ItemViewHolder) holder).tvCost.setText(saleInfo.getCount() + " / " + saleInfo.getProduction().getPackageUnit() + (saleInfo.getPrice() == null ? "" : ("   " + saleInfo.getPrice() + "元")));
        ((ItemViewHolder) holder).tvHosptialName.setText((saleInfo.getDoctor() == null ? "" : saleInfo.getDoctor().getName() + " / ") + saleInfo.getHospital().getName());
        // The distributor line shows only for a non-null, non-empty value and is hidden in both
        // other cases, so a recycled row never keeps a previous record's distributor.
        if (saleInfo.getPss() != null) {
            if (!saleInfo.getPss().equals("")) {
                ((ItemViewHolder) holder).tvVenderName.setText("配送商:" + saleInfo.getPss());
                ((ItemViewHolder) holder).tvVenderName.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).tvVenderName.setVisibility(View.GONE);
            }
        } else {
            ((ItemViewHolder) holder).tvVenderName.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Each child view is looked up once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View vBackground;
        public View vItem;
        public TextView tvTime;
        public TextView tvTitle;
        public TextView tvCost;
        public TextView tvHosptialName;
        public TextView tvVenderName;
        public ImageView ivDelete;
        public ImageView ivEdit;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vBackground = itemView.findViewById(R.id.rl_background);
            vItem = itemView.findViewById(R.id.ll_item);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvCost = (TextView) itemView.findViewById(R.id.tv_cost);
            tvHosptialName = (TextView) itemView.findViewById(R.id.tv_hosptial_name);
            tvVenderName = (TextView) itemView.findViewById(R.id.tv_vender_name);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit);
        }
    }
}
