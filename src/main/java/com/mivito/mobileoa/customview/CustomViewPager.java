/*
 * ViewPager whose two touch handlers are both gated by one flag. When it is false, no touch
 * reaches ViewPager's paging logic, while setCurrentItem still works.
 */
package com.mivito.mobileoa.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging can be switched off with {@link #setScanScroll(boolean)} (for
 * example on a map page, where swipes must pan the map). Pages can still be changed in code.
 */
public class CustomViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true lets the user swipe between pages; false leaves touches to the page's own views.
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets children receive the whole gesture, instead of the pager
        // taking over a horizontal drag.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also blocked, so a touch that reaches the pager itself, for example over an empty page
        // area, cannot start a drag.
        return isCanScroll && super.onTouchEvent(ev);
    }
}
