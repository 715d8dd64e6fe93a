/*
 * Keeps at most one Dialog in a static field. show first closes the current one, finds the
 * Activity behind the context and builds a non-cancelable dialog: a transparent window holding a
 * rounded dark box with a spinner and text. dismiss clears the field first, then closes the dialog
 * only while its activity is alive. All calls touch views, so they belong on the main thread.
 */
package com.mivito.mobileoa.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One app-wide modal "loading" spinner. {@link #show(Context)} opens it over an activity
 * (replacing one that is already open); {@link #dismiss()} closes it and does nothing when none
 * is open.
 */
public class LoadingDialog {

    /**
     * Set only by show and cleared by dismiss; while it is set, it keeps the owning activity
     * reachable.
     */
    private static Dialog dialog;

    private LoadingDialog() {
    }

    /**
     * Opens the spinner over the activity behind this context; nothing happens if the context
     * has no activity or the activity is finishing.
     */
    public static void show(Context context) {
        // Closing the old dialog first keeps a single spinner on screen, even when show is called
        // twice in a row.
        dismiss();
        Activity activity = findActivity(context);
        // A Dialog needs an activity window. Showing one from an application context throws
        // BadTokenException, so such calls, and calls for a finishing activity, are skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor an outside tap closes it; only dismiss does.
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        d.setContentView(createContent(activity));
        Window window = d.getWindow();
        if (window != null) {
            // Replaces the default dialog frame so that only the rounded box is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Kept so that a later dismiss, or the next show, can close it.
        dialog = d;
        d.show();
    }

    /**
     * Closes the spinner if it is open.
     */
    public static void dismiss() {
        Dialog d = dialog;
        // The field is cleared before any early return, so a dialog whose activity is gone is
        // forgotten rather than tried again.
        dialog = null;
        if (d == null || !d.isShowing()) {
            return;
        }
        Activity owner = findActivity(d.getContext());
        // A destroyed activity's window is gone and dismissing there would fail, so the dialog is
        // only dropped.
        if (owner != null && owner.isDestroyed()) {
            return;
        }
        try {
            d.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already detached from its activity.
        }
    }

    /**
     * Builds the content in code: a vertical box at least 120dp wide, with 20dp padding and a
     * partly transparent black background with 8dp corners. It holds a 40dp spinner and 14sp white
     * text 10dp below it.
     */
    private static LinearLayout createContent(Context context) {
        int pad = dp(context, 20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(dp(context, 8));
        box.setBackground(bg);
        box.setMinimumWidth(dp(context, 120));

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(0, dp(context, 10), 0, 0);
        box.addView(text);
        return box;
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Walks wrapper chains such as ContextThemeWrapper until an Activity is found; a
            // context that is not a wrapper ends the search with null.
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    private static int dp(Context context, float value) {
        // Example: 20dp on a screen of density 2.0 gives 40 pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}
