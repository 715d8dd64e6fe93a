/*
 * Generic RecyclerView adapter. Subclasses supply a row layout id and implement convert.
 * onCreateViewHolder inflates that one layout whatever the view type. onBindViewHolder calls
 * convert with the item at the position, then attaches a click handler that forwards to the single
 * registered listener.
 */
package com.mivito.mobileoa.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Base RecyclerView adapter: inflates one row layout for every item, binds rows through
 * {@link #convert} and reports row clicks to an {@link OnItemClickListener}.
 * <p>
 * The list passed in is kept as is (not copied), so callers may change it and then call
 * {@code notifyDataSetChanged()}.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected int layoutResId;
    protected List<T> datas;
    private OnItemClickListener onItemClickListener;

    public BaseAdapter(Context context, int layoutResId, List<T> datas) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.datas = datas;
    }

    /**
     * Fills one row from its item.
     */
    protected abstract void convert(VH holder, T item);

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        // VH must be BaseViewHolder itself, because the created holder is always that class and
        // the unchecked cast does not check it.
        return (VH) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        convert(holder, datas.get(position));
        // A new handler replaces the old one on every bind, so a recycled row never keeps the
        // handler of the item it showed before.
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so it is right even after items moved.
            int adapterPosition = holder.getAdapterPosition();
            // NO_POSITION comes back when the row was removed or the data changed and has not been
            // laid out again. Such clicks are dropped, as are all clicks while no listener is set.
            if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(holder.itemView, adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never binds. getItem has no such check
        // and needs a non-null list and a valid position.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * Only one listener is kept. Passing null turns reporting off, while rows keep their click
     * handlers.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called with the tapped row's view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
