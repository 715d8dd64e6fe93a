package com.mivito.mobileoa.customview.itemhelp;

/**
 * Interface to notify an adapter of move and dismiss callbacks from {@link
 * android.support.v7.widget.helper.ItemTouchHelper.Callback}.
 */
public interface ItemTouchHelperForAdapter {

    /**
     * Returns whether the move was applied; fromPosition and toPosition are adapter positions.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
