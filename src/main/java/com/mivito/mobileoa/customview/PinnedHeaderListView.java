/*
 * The header view is owned by the list but never added as a child. onMeasure measures it to the
 * list's inner width. onLayout places it at the top and refreshes it. controlPinnedHeader moves
 * and fades it for the first visible row, and dispatchDraw paints it over the rows. Because it is
 * only drawn, it gets no touch events.
 */
package com.mivito.mobileoa.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps a section header pinned at its top. The adapter implements
 * {@link PinnedHeaderAdapter}; on each scroll the list (through {@link #controlPinnedHeader(int)})
 * asks it whether the header is hidden, shown, or being pushed up by the next section, and lets
 * it fill the header for the first visible row.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Adapter side of the pinned header.
     */
    public interface PinnedHeaderAdapter {
        /**
         * States returned by the adapter; any other value is handled like GONE.
         */
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * Returns {@link #PINNED_HEADER_GONE}, {@link #PINNED_HEADER_VISIBLE} or
         * {@link #PINNED_HEADER_PUSHED_UP} for the first visible row.
         */
        int getPinnedHeaderState(int position);

        /**
         * Fills the header for this row; alpha (0-255) fades it while it is pushed up.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    private View mHeaderView;
    /**
     * Decides in dispatchDraw whether the header is painted; only controlPinnedHeader changes it.
     */
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the view drawn as the pinned header (it is not added as a child of the list).
     */
    public void setPinnedHeader(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // With no fading edge, the top fade is not drawn across the pinned header.
            setFadingEdgeLength(0);
        }
        // Triggers onMeasure and onLayout, which size and place the new header.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
            // A fixed positive layout height is used exactly. match_parent, wrap_content or
            // missing params measure the header at its natural height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Width is the list's inner width after padding, so the header lines up with padded
            // rows.
            int widthSpec = MeasureSpec.makeMeasureSpec(
                    getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            mHeaderView.measure(widthSpec, heightSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Placed at the very top, inside the left padding, before the state for the current
            // first row is applied.
            mHeaderView.layout(getPaddingLeft(), 0, getPaddingLeft() + mHeaderViewWidth, mHeaderViewHeight);
            // Calling this here fills the header right after a data or size change, before any
            // scroll event arrives.
            controlPinnedHeader(getFirstVisiblePosition());
        }
    }

    /**
     * Updates the pinned header for the first visible row; called from the adapter's onScroll.
     */
    public void controlPinnedHeader(int position) {
        PinnedHeaderAdapter adapter = pinnedAdapter();
        if (mHeaderView == null || adapter == null) {
            return;
        }
        // Positions are list positions, so when header rows were added through addHeaderView, the
        // adapter must account for them.
        int state = adapter.getPinnedHeaderState(position);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                adapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                // Laid out again only if a push left it shifted, so plain scrolling does no layout
                // work.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(getPaddingLeft(), 0, getPaddingLeft() + mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // y is how far the header is moved up: 0 while the first row still covers it,
                // negative once that row's bottom rises above the header's height.
                int y = 0;
                int alpha = MAX_ALPHA;
                if (firstView != null) {
                    // The header's bottom follows the bottom of the last row of its section.
                    int bottom = firstView.getBottom();
                    if (bottom < mHeaderViewHeight) {
                        // Example: header 60px tall and the first row's bottom at 45px gives y =
                        // -15 and alpha = 255*45/60 = 191, so the header rises 15px and fades.
                        y = bottom - mHeaderViewHeight;
                        // A zero-height header would divide by zero; it stays opaque instead.
                        alpha = mHeaderViewHeight == 0 ? MAX_ALPHA
                                : MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
                    }
                }
                adapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    // Keeps the same height while moving, so the header's bottom sits on the first
                    // row's bottom.
                    mHeaderView.layout(getPaddingLeft(), y, getPaddingLeft() + mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            default:
                // Hidden, not removed: the header keeps its layout and is just not drawn.
                mHeaderViewVisible = false;
                break;
        }
        // Always redrawn, because dispatchDraw paints the header even when no row has changed.
        invalidate();
    }

    private PinnedHeaderAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // addHeaderView or addFooterView wraps the adapter, so the interface is looked for on the
        // wrapped one.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so it covers them.
        if (mHeaderViewVisible && mHeaderView != null) {
            // The header is not a child of the list, so it is drawn by hand at its laid-out place.
            int save = canvas.save();
            // Moving the canvas to the header's laid-out left and top is what makes the push-up
            // offset visible.
            canvas.translate(mHeaderView.getLeft(), mHeaderView.getTop());
            mHeaderView.draw(canvas);
            // Restores the canvas so later drawing is not shifted.
            canvas.restoreToCount(save);
        }
    }
}
