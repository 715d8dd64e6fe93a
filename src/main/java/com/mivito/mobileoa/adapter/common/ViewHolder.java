/*
 * Used by CommonAdapter.getView. get either reuses the holder stored in a recycled row's tag, or
 * inflates a new row that tags itself with a new holder. Either way it then updates the position,
 * and convert fills views through the cached getView and the chained setters.
 */
package com.mivito.mobileoa.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row holder for {@link CommonAdapter} (ListView and GridView): inflates the row once, stores
 * itself as the row's tag and caches the row's child views by id.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the tag is what lets get recognise and reuse this row later.
        this.convertView.setTag(this);
    }

    /**
     * Returns the holder of a recycled row, or inflates a new row when there is none.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled view whose tag is not a ViewHolder gets a freshly inflated row instead. The
        // layout id is not compared on reuse, so one adapter must use one row layout.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The holder outlives each binding, so its position must be refreshed for the item the row
        // now shows.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the child view with this id, looked up once and then cached.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Same caching as BaseViewHolder: a null result for an unknown id is effectively not kept,
        // because SparseArray.get cannot tell it from an absent key.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setCheckBox(int viewId, boolean checked) {
        CheckBox checkBox = getView(viewId);
        // setChecked notifies any OnCheckedChangeListener already on the box, so a listener set
        // before this call also runs during binding.
        checkBox.setChecked(checked);
        return this;
    }
}
