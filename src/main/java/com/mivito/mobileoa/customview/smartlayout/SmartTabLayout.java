/*
 * Tab bar kept in step with a ViewPager. setViewPager moves the single PageListener to the new
 * pager and builds one TextView per page inside TabStrip, a horizontal LinearLayout that draws a
 * bottom border and the indicator. While the pager moves, PageListener passes position and offset
 * to TabStrip, which draws the indicator between two tabs, and to scrollToTab, which keeps that
 * point centred. A page change recolours the tabs. Tabs are built only in setViewPager, so later
 * changes to the adapter's pages appear only when it is called again.
 */
package com.mivito.mobileoa.customview.smartlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page, titled with the adapter's
 * {@code getPageTitle}, and an indicator line under the current tab that follows the pager while
 * it is dragged. Tapping a tab opens its page. Tabs share the width evenly when they fit, and the
 * strip scrolls sideways when they do not.
 */
public class SmartTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.parseColor("#3F8CE8");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * A single listener instance, so it can be taken off the old pager before being added to a new
     * one.
     */
    private final ViewPager.OnPageChangeListener pageListener = new PageListener();

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Makes the strip at least as wide as this view, so the weighted tabs stretch to fill it.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's adapter (which must already be set) and follows its
     * page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        // Old tabs are removed even when the new pager is null, leaving an empty strip with only
        // its border.
        tabStrip.removeAllViews();
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(pageListener);
        populateTabs();
    }

    private void populateTabs() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click handler opens its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(16), 0, dp(16), 0);
            tab.setSingleLine(true);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Zero width with weight 1 shares the strip's width evenly among the tabs.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        int current = viewPager.getCurrentItem();
        // Places the indicator under the current page before any scroll callback arrives.
        tabStrip.onPageScrolled(current, 0f);
        updateSelected(current);
    }

    private void updateSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setSelected(i == position);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
    }

    /**
     * Keeps the tab at this position (plus the drag offset) in view.
     */
    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Example: a tab at x 300 and 120 wide, offset 0.5, gives 360; in a 480-wide view,
        // subtracting (480 - 120) / 2 = 180 gives a scroll of 180.
        int x = tab.getLeft() + Math.round(offset * tab.getWidth());
        x -= (getWidth() - tab.getWidth()) / 2;
        // Negative values are clamped to 0; HorizontalScrollView's scrollTo limits the far end
        // itself.
        scrollTo(Math.max(0, x), 0);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state the pager reported; it tells a drag or settle apart from a page set with no
         * scrolling.
         */
        private int scrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled is already moving the indicator step by
            // step, so it is not jumped here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // A page set in code moves the indicator straight away.
                tabStrip.onPageScrolled(position, 0f);
                scrollToTab(position, 0f);
            }
            // Colours switch as soon as a page is selected, even before the scroll settles.
            updateSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    }

    /**
     * The row of tabs; draws a thin bottom border and the indicator under the current tab.
     */
    private final class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint();
        private final int indicatorHeight;
        private final int borderHeight;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw by default; this turns drawing on so the border and
            // indicator appear.
            setWillNotDraw(false);
            indicatorPaint.setColor(SELECTED_COLOR);
            borderPaint.setColor(Color.parseColor("#E5E5E5"));
            indicatorHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics()));
            // A quarter of the indicator height, at least 1 pixel: a 6 px indicator gives a 1 px
            // border.
            borderHeight = Math.max(1, indicatorHeight / 4);
        }

        void onPageScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            canvas.drawRect(0, height - borderHeight, getWidth(), height, borderPaint);
            if (getChildCount() == 0) {
                return;
            }
            // Clamped to the last tab, so a stored position past the end still finds a view.
            View selected = getChildAt(Math.min(selectedPosition, getChildCount() - 1));
            float left = selected.getLeft();
            float right = selected.getRight();
            // The indicator moves toward the next tab only while the offset is positive and a next
            // tab exists.
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View next = getChildAt(selectedPosition + 1);
                // Both edges blend linearly: left 0, next left 200, offset 0.25 gives 50.
                left = left + selectionOffset * (next.getLeft() - left);
                right = right + selectionOffset * (next.getRight() - right);
            }
            canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        }
    }
}
