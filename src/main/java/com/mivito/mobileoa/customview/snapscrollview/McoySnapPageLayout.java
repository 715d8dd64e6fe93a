/*
 * Vertical pager with exactly two children. Each is sized to the whole layout, and the second sits
 * directly below the first, so switching pages means scrolling this view by one height. A Scroller
 * animates the switch: snapToScreen starts it and computeScroll advances it each frame.
 * onInterceptTouchEvent decides from the pages' isAtTop and isAtBottom whether a vertical move
 * should leave the current page. onTouchEvent then drags the view and, on release, picks a page by
 * fling speed or distance. Touches are ignored until setSnapPages has been called.
 */
package com.mivito.mobileoa.customview.snapscrollview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * Two full-height pages stacked one above the other (screen 0 on top, screen 1 below), with a
 * snap between them: {@link #snapToNext()} and {@link #snapToPrev()} animate the switch, and the
 * user can also pull up past the bottom of the top page or pull down past the top of the bottom
 * page. The analysis screens put their query form on top and the resulting chart below.
 */
public class McoySnapPageLayout extends ViewGroup {

    /**
     * One page of the layout.
     */
    public interface McoySnapPage {
        /**
         * The page's view, added to the layout by {@link #setSnapPages}.
         */
        View getRootView();

        /**
         * Whether the page's content is scrolled to its very top (a pull down may leave it).
         */
        boolean isAtTop();

        /**
         * Whether the page's content is scrolled to its very bottom (a pull up may leave it).
         */
        boolean isAtBottom();
    }

    /**
     * Snap animation length in milliseconds.
     */
    private static final int SNAP_DURATION = 400;
    /**
     * Fling threshold in dp per second, converted to pixels in the constructor.
     */
    private static final int MIN_FLING_VELOCITY_DP = 400;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;

    private McoySnapPage topPage;
    private McoySnapPage bottomPage;
    /**
     * Page shown or being snapped to; onLayout uses it to restore the scroll position.
     */
    private int currentScreen = 0;

    private float downY;
    private float lastY;
    private boolean dragging;

    public McoySnapPageLayout(Context context) {
        this(context, null);
    }

    public McoySnapPageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public McoySnapPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = Math.round(MIN_FLING_VELOCITY_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * Puts the two pages in the layout (replacing any earlier ones) and shows the top one.
     */
    public void setSnapPages(McoySnapPage top, McoySnapPage bottom) {
        this.topPage = top;
        this.bottomPage = bottom;
        // Earlier children go, so the two page views are always children 0 and 1.
        removeAllViews();
        addPageView(top.getRootView());
        addPageView(bottom.getRootView());
        currentScreen = 0;
        // Stops any running snap, so it cannot pull the view away from the top page.
        scroller.forceFinished(true);
        scrollTo(0, 0);
        requestLayout();
    }

    private void addPageView(View view) {
        // A view can have only one parent, and addView throws if it already has one, so it is
        // detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 0 while the top page shows, 1 while the bottom page shows.
     */
    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Animates to the bottom page.
     */
    public void snapToNext() {
        snapToScreen(1);
    }

    /**
     * Animates back to the top page.
     */
    public void snapToPrev() {
        snapToScreen(0);
    }

    private void snapToScreen(int screen) {
        // Changed at once, before the animation ends, so getCurrentScreen and the touch checks
        // already see the target page.
        currentScreen = screen;
        // Example: with height 1000, screen 1 targets 1000; from a dragged position of 300, dy is
        // 700.
        int target = screen * getHeight();
        int dy = target - getScrollY();
        scroller.forceFinished(true);
        // With no distance left, only a redraw is requested.
        if (dy != 0) {
            scroller.startScroll(0, getScrollY(), 0, dy, SNAP_DURATION);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; each frame moves the view and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The offered sizes are used whatever the mode, and every child is given exactly that
        // size.
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits i heights down: with height 1000, the top page spans 0 to 1000 and the
            // bottom 1000 to 2000.
            getChildAt(i).layout(0, i * height, width, (i + 1) * height);
        }
        // Keep the current page in place when the size changes.
        if (scroller.isFinished()) {
            // Only when no snap is running; otherwise the animation keeps moving toward its own
            // target.
            scrollTo(0, currentScreen * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches pass to the children until both pages are set.
        if (topPage == null || bottomPage == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undecided, from the down point.
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example: with a touch slop of 24 px, a 30 px move upward gives dy -30, which
                // starts a drag if the top page is at its bottom.
                if (Math.abs(dy) > touchSlop) {
                    // Pull up at the bottom of the top page, or down at the top of the bottom page.
                    if ((currentScreen == 0 && dy < 0 && topPage.isAtBottom())
                            || (currentScreen == 1 && dy > 0 && bottomPage.isAtTop())) {
                        dragging = true;
                        // Resetting lastY keeps the first drag step in onTouchEvent from jumping
                        // by the slop distance.
                        lastY = ev.getY();
                        // Any snap in progress stops, so the finger takes over from the current
                        // position.
                        scroller.forceFinished(true);
                    }
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent and the child receives a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topPage == null || bottomPage == null) {
            return false;
        }
        // One tracker per gesture: obtained on the first event and recycled on release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Returning true keeps the gesture here when no child took the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, scrolling toward the bottom page.
                int delta = Math.round(lastY - ev.getY());
                lastY = ev.getY();
                // Clamped between 0 and one height, so a drag never runs past either page.
                int newY = Math.max(0, Math.min(getHeight(), getScrollY() + delta));
                scrollTo(0, newY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second; negative means upward.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                int height = getHeight();
                int scrollY = getScrollY();
                int target;
                // A fast enough fling picks the page by its direction alone, whatever the
                // distance.
                if (velocity < -minFlingVelocity) {
                    target = 1;
                } else if (velocity > minFlingVelocity) {
                    target = 0;
                } else if (currentScreen == 0) {
                    // From the top page a quarter height is enough: with height 1000, a scroll
                    // above 250 goes to the bottom page.
                    target = scrollY > height / 4 ? 1 : 0;
                } else {
                    // From the bottom page the same quarter applies the other way: below 750, it
                    // returns to the top.
                    target = scrollY < height * 3 / 4 ? 0 : 1;
                }
                snapToScreen(target);
                return true;
            default:
                // Other events, such as extra pointers, are consumed without effect.
                return true;
        }
    }

    /**
     * Whether the first scrolling view found in this view's tree can scroll no further up; a
     * page without one counts as at its top.
     */
    static boolean isAtTop(View root) {
        View scrollable = findScrollable(root);
        // canScrollVertically(-1) asks whether the view could still scroll toward its top.
        return scrollable == null || !scrollable.canScrollVertically(-1);
    }

    /**
     * Whether the first scrolling view found in this view's tree can scroll no further down; a
     * page without one counts as at its bottom.
     */
    static boolean isAtBottom(View root) {
        View scrollable = findScrollable(root);
        return scrollable == null || !scrollable.canScrollVertically(1);
    }

    private static View findScrollable(View view) {
        if (view == null) {
            return null;
        }
        // The first match in depth-first child order wins; scrolling views nested inside it are
        // not searched.
        if (view instanceof ScrollView || view instanceof NestedScrollView
                || view instanceof AbsListView || view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
