/*
 * Builds everything in the constructor. The layout is inflated as popupView and placed at the
 * bottom of a full-screen dim FrameLayout, which becomes the content of a focusable, full-size
 * PopupWindow. showPopupWindow shows it over the activity's decor view and slides the content in;
 * dismiss and isShowing act on the same window.
 */
package com.mivito.mobileoa.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.mivito.mobileoa.customview.popup.ViewCreate;

/**
 * Full-width popup that slides up from the bottom of the screen over a dimmed background.
 * Its content is inflated from the layout given to the constructor and exposed as
 * {@link #popupView}, so callers find their buttons and input fields in it. Tapping the dimmed
 * area closes it.
 */
public class SlideFromBottomPopup implements ViewCreate {

    /**
     * Slide-in length in milliseconds.
     */
    private static final long ANIMATION_DURATION = 300;

    /**
     * The inflated content; callers look up their views in it.
     */
    public View popupView;

    private final Activity activity;
    private final FrameLayout dimLayer;
    private final PopupWindow popupWindow;

    public SlideFromBottomPopup(Activity context, int layoutId) {
        this.activity = context;
        // Runs after activity is assigned, since getPopupView inflates with it.
        this.popupView = getPopupView(layoutId);

        // The popup covers the screen: a dim layer, with the content at its bottom.
        dimLayer = new FrameLayout(context);
        dimLayer.setBackgroundColor(Color.parseColor("#66000000"));
        dimLayer.addView(popupView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Any tap on the dim area closes the popup.
        dimLayer.setOnClickListener(v -> dismiss());
        // Taps on the content itself must not reach the dim layer.
        popupView.setClickable(true);

        // Focusable (last argument), so fields in the content can receive the keyboard and the
        // back key closes the popup.
        popupWindow = new PopupWindow(dimLayer, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable lets the popup handle outside touches and back; it is transparent
        // so the dim layer shows through.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // The comment popups hold an input field: the keyboard pushes the content up.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // ADJUST_RESIZE shrinks the window above the keyboard, and Gravity.BOTTOM keeps the
        // content on the new bottom edge.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Inflates the content layout.
     */
    @Override
    public View getPopupView(int layoutId) {
        // The temporary FrameLayout parent lets the XML layout attributes be parsed without
        // attaching the view; the constructor then adds it with its own params.
        return LayoutInflater.from(activity).inflate(layoutId, new FrameLayout(activity), false);
    }

    /**
     * The content is the view that slides.
     */
    @Override
    public View getAnimaView() {
        return popupView;
    }

    /**
     * Shows the popup over the activity and slides the content up.
     */
    public void showPopupWindow() {
        // A finishing activity has no usable window, and a popup already on screen would only
        // restart its animation, so both cases are skipped.
        if (activity.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        // The decor view only supplies the window token; because of its full size, the popup
        // covers the whole window.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Y moves from one full content height below its place up to its place, so the content
        // rises from the bottom edge while the dim layer appears at once.
        TranslateAnimation slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slideIn.setDuration(ANIMATION_DURATION);
        slideIn.setInterpolator(new DecelerateInterpolator());
        getAnimaView().startAnimation(slideIn);
    }

    /**
     * Closes the popup if it is showing.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            try {
                // No exit animation runs; the popup closes at once.
                popupWindow.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
            }
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
