// Stand-in for the obsessive base library's VaryViewHelperController: swaps a screen part for a loading, empty or error state.
package com.github.obsessive.library.loading;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Lays a state view (loading, empty, error, network error) over the target view, or in its place, in the target's
 * parent, and takes it away again on restore. Any state view that another controller laid over the same target is taken away too.
 */
public class VaryViewHelperController {
    private static final String TAG = "vary_state_view";
    private final View target;

    public VaryViewHelperController(View target) {
        this.target = target;
    }

    public void showLoading(String msg) {
        show(msg, true, null);
    }

    public void showEmpty(String msg, View.OnClickListener onClickListener) {
        show(msg, false, onClickListener);
    }

    public void showError(String msg, View.OnClickListener onClickListener) {
        show(msg, false, onClickListener);
    }

    public void showNetworkError(View.OnClickListener onClickListener) {
        show("网络不可用，点击重试", false, onClickListener);
    }

    public void restore() {
        ViewGroup parent = parent();
        if (parent == null) {
            return;
        }
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (TAG.equals(child.getTag())) {
                parent.removeViewAt(i);
            }
        }
        target.setVisibility(View.VISIBLE);
    }

    private ViewGroup parent() {
        return target != null && target.getParent() instanceof ViewGroup ? (ViewGroup) target.getParent() : null;
    }

    private void show(String msg, boolean progress, View.OnClickListener onClickListener) {
        restore();
        ViewGroup parent = parent();
        if (parent == null) {
            return;
        }
        Context context = target.getContext();
        LinearLayout state = new LinearLayout(context);
        state.setTag(TAG);
        state.setOrientation(LinearLayout.VERTICAL);
        state.setGravity(Gravity.CENTER);
        state.setBackgroundColor(Color.WHITE);
        if (progress) {
            state.addView(new ProgressBar(context));
        }
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        state.addView(text);
        state.setOnClickListener(onClickListener);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        String name = parent.getClass().getName();
        // The library swaps the target for its state layout at the same index in any parent. Here
        // only the parents listed below get a state view: it is laid after the target or, in a
        // LinearLayout, put before the target, which is then hidden.
        if (parent.getClass() == FrameLayout.class || parent.getClass() == RelativeLayout.class
                || name.endsWith(".ContentFrameLayout") || name.endsWith(".CoordinatorLayout")) {
            parent.addView(state, parent.indexOfChild(target) + 1, params);
        } else if (parent.getClass() == LinearLayout.class) {
            parent.addView(state, parent.indexOfChild(target), params);
            target.setVisibility(View.GONE);
        }
        // Other parents (lists, pagers, drawers, refresh layouts) take no extra child: the target stays as it is.
    }
}
