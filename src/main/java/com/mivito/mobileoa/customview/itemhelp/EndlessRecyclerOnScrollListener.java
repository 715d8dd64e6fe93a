/*
 * Detects when a linear RecyclerView has been scrolled down to its end and asks the subclass for
 * the next page. Between calls, onScrolled keeps the item count last seen and a loading flag. The
 * flag clears only when the count grows past that value, so no second request is made while a page
 * is still missing. clear must be called when the data is reloaded from page one, or the old count
 * would keep the flag set.
 */
package com.mivito.mobileoa.customview.itemhelp;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener for paged lists: when the user scrolls down to the last item it calls
 * {@link #onLoadMore(int)} with the next page number, once per page, until the item count grows
 * again. {@link #clear()} starts over (after a refresh).
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLinearLayoutManager;
    /**
     * Item count seen at the last check.
     */
    private int previousTotal = 0;
    /**
     * True while a page is being loaded (the item count has not grown yet).
     */
    private boolean loading = true;
    /**
     * Page last requested. It starts at 1, so the first onLoadMore call asks for page 2.
     */
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only downward scrolls count; upward moves and horizontal-only moves (dy of 0) return
        // early.
        if (dy <= 0) {
            return;
        }
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: first visible 15, 5 children on screen, 20 items gives 20 >= 20, so the next
        // page is requested.
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    /**
     * Resets the page and item counters, for a list that is loaded again from its first page.
     */
    public void clear() {
        previousTotal = 0;
        loading = true;
        currentPage = 1;
    }

    /**
     * Called when the last item comes into view; current_page is the page to load next.
     */
    public abstract void onLoadMore(int current_page);
}
