/*
 * Row holder for BaseAdapter. convert implementations call getView or the chained setters with ids
 * from the row layout, and each child view is found only on first use.
 */
package com.mivito.mobileoa.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * RecyclerView holder used by {@link BaseAdapter}: finds a row's child views by id once, keeps
 * them, and offers chainable setters for text and images.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns the child view with this id, looked up once and then cached. The result type is
     * inferred from the assignment, so no cast is needed.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // An id missing from the layout gives null. SparseArray.get cannot tell a stored null from
        // an absent key, so that lookup simply repeats next time.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. Asking for the wrong view type fails with ClassCastException
        // where the result is assigned, not here.
        return (V) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    /**
     * Sets the text of a TextView and returns this holder, so calls can be chained.
     */
    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        // Throws NullPointerException if the id is not in the row layout.
        textView.setText(text);
        return this;
    }

    /**
     * Loads the image at url into an ImageView (or a CircleImageView) with Glide. Animation is
     * off because CircleImageView cannot draw Glide's cross-fade drawable.
     */
    public BaseViewHolder setImage(int viewId, Context context, String url) {
        ImageView imageView = getView(viewId);
        // Glide ties the request to the lifecycle of the context passed in. into() replaces any
        // earlier request on the same ImageView, so a recycled row does not end up with the
        // previous item's image.
        Glide.with(context).load(url).dontAnimate().into(imageView);
        return this;
    }
}
