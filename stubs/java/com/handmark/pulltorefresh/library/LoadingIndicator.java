// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library): the
// indicator row shown while pulling and refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A row with a spinner and a label whose height is set by the pull: 0 when idle, growing with
 * the finger, and fixed while refreshing.
 */
class LoadingIndicator extends LinearLayout {

    private final ProgressBar progress;
    private final TextView label;
    private final String pullText;
    private int visibleHeight;

    LoadingIndicator(Context context, boolean atStart) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // These label texts are fixed here; the library's loading layouts read theirs from string
        // resources and show a rotating or flipping image while pulling.
        pullText = atStart ? "下拉刷新" : "上拉加载更多";
        progress = new ProgressBar(context);
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics()));
        addView(progress, new LayoutParams(size, size));
        label = new TextView(context);
        label.setTextColor(0xFF757575);
        label.setPadding(size / 2, 0, 0, 0);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    /**
     * Follows the finger: shows the pull distance and whether letting go would refresh.
     */
    void onPull(int height, boolean releaseToRefresh) {
        progress.setVisibility(View.GONE);
        label.setText(releaseToRefresh ? "松开刷新" : pullText);
        setVisibleHeight(height);
    }

    /**
     * Shows the spinner at the given height until {@link #reset()}.
     */
    void onRefreshing(int height) {
        progress.setVisibility(View.VISIBLE);
        label.setText("正在加载…");
        setVisibleHeight(height);
    }

    void reset() {
        progress.setVisibility(View.GONE);
        label.setText(pullText);
        setVisibleHeight(0);
    }

    int getVisibleHeight() {
        return visibleHeight;
    }

    private void setVisibleHeight(int height) {
        if (height != visibleHeight) {
            visibleHeight = Math.max(0, height);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(visibleHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), visibleHeight);
    }
}
