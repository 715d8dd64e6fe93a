// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library):
// PullToRefreshBase, the container that turns a pull past the ends of its scrolling child into a
// refresh request.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Holds a scrolling view (the refreshable view). When the view is scrolled to its top and the
 * user pulls further down (or at its bottom and pulls further up), an indicator follows the
 * finger; letting go far enough starts a refresh, which calls the {@link OnRefreshListener2} and
 * lasts until {@link #onRefreshComplete()}. Which ends can be pulled is set with {@link Mode}.
 * Views declared inside it in a layout are added to the refreshable view.
 *
 * @param <T> the refreshable view's type.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which ends of the refreshable view can be pulled.
     */
    public enum Mode {
        /** No pulling. */
        DISABLED,
        /** Pull down at the top only. */
        PULL_FROM_START,
        /** Pull up at the bottom only. */
        PULL_FROM_END,
        /** Both ends. */
        BOTH;

        boolean canPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Told which end started a refresh.
     */
    public interface OnRefreshListener2<V extends View> {
        /** A pull down at the top was released far enough. */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** A pull up at the bottom was released far enough. */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How much of the finger's travel becomes pull distance. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final LoadingIndicator headerIndicator;
    private final LoadingIndicator footerIndicator;
    private final int touchSlop;
    private final int refreshHeight;
    private boolean layoutReady;

    /**
     * PULL_FROM_START is also the library's default. The library's Mode also has
     * MANUAL_REFRESH_ONLY, and its container offers setRefreshing and a single-method
     * OnRefreshListener; this stub has neither.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private boolean refreshing;

    private float initialX;
    private float initialY;
    private boolean dragging;
    private boolean pullingStart;

    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics()));

        refreshableView = createRefreshableView(context);
        headerIndicator = new LoadingIndicator(context, true);
        footerIndicator = new LoadingIndicator(context, false);
        if (!addHeaderToRefreshableView(headerIndicator)) {
            super.addView(headerIndicator, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerIndicator, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layoutReady = true;
    }

    /**
     * Creates the scrolling view this container holds.
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * Lets a subclass place the top indicator inside its refreshable view; returns false to have
     * it placed above the view.
     */
    boolean addHeaderToRefreshableView(View header) {
        return false;
    }

    /**
     * The scrolling view this container holds.
     */
    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Sets which ends can be pulled; DISABLED also ends the pull in progress.
     */
    public final void setMode(Mode mode) {
        this.mode = mode != null ? mode : Mode.DISABLED;
        if (!refreshing) {
            dragging = false;
            headerIndicator.reset();
            footerIndicator.reset();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.refreshListener = listener;
    }

    /**
     * Ends the refresh in progress and hides its indicator.
     */
    public final void onRefreshComplete() {
        // The indicator vanishes at once; the library scrolls it away with an animation.
        refreshing = false;
        dragging = false;
        headerIndicator.reset();
        footerIndicator.reset();
    }

    /**
     * Children declared in a layout go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (layoutReady && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDragStart(event);
                }
                if (dragging) {
                    // Here the pull grows the indicator's height; the library instead scrolls the
                    // whole container by the pull distance to bring its header or footer into
                    // view.
                    int distance = Math.round((event.getY() - initialY) / FRICTION);
                    int height = Math.max(0, pullingStart ? distance : -distance);
                    (pullingStart ? headerIndicator : footerIndicator).onPull(height, height >= refreshHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release(event.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return dragging;
        }
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && (mode.canPullStart() || mode.canPullEnd());
    }

    private void startGesture(MotionEvent event) {
        initialX = event.getX();
        initialY = event.getY();
        dragging = false;
    }

    /**
     * Starts a pull once the finger has moved mostly vertically past the touch slop towards an
     * end that the refreshable view has reached.
     */
    private void checkDragStart(MotionEvent event) {
        float dy = event.getY() - initialY;
        float dx = event.getX() - initialX;
        if (dragging || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mode.canPullStart() && !refreshableView.canScrollVertically(-1)) {
            dragging = true;
            pullingStart = true;
        } else if (dy < 0 && mode.canPullEnd() && !refreshableView.canScrollVertically(1)) {
            dragging = true;
            pullingStart = false;
        }
    }

    private void release(boolean fingerLifted) {
        LoadingIndicator indicator = pullingStart ? headerIndicator : footerIndicator;
        // This stub hides a short pull at once and calls the listener right away. The library
        // animates the scroll back, or to the refresh position, and calls the listener only when
        // that scroll ends.
        if (!fingerLifted || indicator.getVisibleHeight() < refreshHeight) {
            indicator.reset();
            return;
        }
        refreshing = true;
        indicator.onRefreshing(refreshHeight);
        if (refreshListener != null) {
            if (pullingStart) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }
}
