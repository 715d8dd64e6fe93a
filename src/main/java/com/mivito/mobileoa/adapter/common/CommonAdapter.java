/*
 * ListView/GridView counterpart of the RecyclerView adapter. getView obtains a ViewHolder,
 * recycled or new, for the row, records the position, passes holder and item to convert and
 * returns the holder's row view. The list is held by reference, not owned.
 */
package com.mivito.mobileoa.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Base adapter for ListView and GridView: one row layout for all items, rows recycled through
 * {@link ViewHolder}, and each row filled by {@link #convert}. While {@code convert} runs, the
 * field {@link #position} holds the row's position.
 */
public abstract class CommonAdapter<T> extends android.widget.BaseAdapter {

    protected Context context;
    protected List<T> mDatas;
    protected int layoutId;
    /**
     * Position of the row being filled; set just before {@link #convert} is called.
     */
    protected int position;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    /**
     * Returns the same list object the adapter reads, not a copy; edits made through it appear
     * after notifyDataSetChanged.
     */
    public List<T> getmDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for one.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position past the end.
     */
    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        // Set before convert so subclasses can read the row index. It is only meaningful during
        // this call, since the next getView overwrites it.
        this.position = position;
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Fills one row from its item.
     */
    public abstract void convert(ViewHolder holder, T item);
}
