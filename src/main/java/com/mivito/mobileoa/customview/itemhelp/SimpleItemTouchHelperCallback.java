/*
 * Connects RecyclerView's ItemTouchHelper to an adapter implementing ItemTouchHelperForAdapter.
 * The helper asks getMovementFlags which gestures the touched holder allows. It then reports each
 * step over another holder through onMove, and each finished swipe through onSwiped; both pass
 * adapter positions on. onSelectedChanged and clearView bracket every gesture, so a holder
 * implementing ItemTouchHelperForViewHolder can change its look when picked up and restore it when
 * released.
 */
package com.mivito.mobileoa.customview.itemhelp;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper callback that lets the user reorder items by long-press dragging and passes
 * moves and swipes on to an {@link ItemTouchHelperForAdapter}. Grid items drag in all four
 * directions and cannot be swiped away; list items drag up and down and swipe sideways. The
 * dragged holder is told when it is picked up and dropped, if it implements
 * {@link ItemTouchHelperForViewHolder}.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperForAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperForAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Dragging starts on a long press (the helper watches the touches itself, whatever the
     * adapter's own long-click listener returns), or by hand through {@link OnStartDragListener}.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Both grid managers are checked, and a swipe flag of 0 means grid cells can only be
        // dragged, never swiped.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items only trade places with items of the same view type; returning false leaves the
        // dragged item where it is for this target.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter's answer is passed straight back; ItemTouchHelper treats true as the move
        // having taken place.
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is not checked, so a swipe to either side dismisses the item at the
        // holder's current adapter position.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state (drag or swipe) counts as picking the item up; the release is handled
        // in clearView instead, since the idle call may carry no holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
                && viewHolder instanceof ItemTouchHelperForViewHolder) {
            ((ItemTouchHelperForViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Full opacity is restored after every drag or swipe, so a recycled holder does not keep a
        // changed alpha.
        viewHolder.itemView.setAlpha(1f);
        if (viewHolder instanceof ItemTouchHelperForViewHolder) {
            ((ItemTouchHelperForViewHolder) viewHolder).onItemClear();
        }
    }
}
