/*
 * onDraw splits the padded height into equal cells, one per letter, and centers each letter with a
 * text size capped at 12sp. dispatchTouchEvent maps the finger's Y to a cell index kept in choose;
 * each change redraws the bar, updates the overlay and calls the listener. Release or cancel
 * clears the highlight and hides the overlay.
 */
package com.mivito.mobileoa.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z and "#" letter index drawn beside a letter-sorted list. While a finger is on it,
 * the touched letter is highlighted, shown in the overlay TextView given to
 * {@link #setTextView(TextView)} and reported to the listener each time it changes.
 */
public class SideBar extends View {

    /**
     * Order is top to bottom. Drawing and touch mapping both index this array, so changing it
     * changes both together.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int TEXT_COLOR = Color.parseColor("#666666");
    private static final int CHOSEN_COLOR = Color.parseColor("#3F8CE8");
    /**
     * Shown behind the bar only while it is being touched.
     */
    private static final int TOUCH_BACKGROUND = Color.parseColor("#33000000");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Optional; when null, no overlay is shown.
     */
    private TextView mTextDialog;
    /**
     * Index of the touched letter, or -1 when nothing is touched.
     */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Centered alignment makes width/2 the middle of each letter.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The overlay that shows the touched letter in large type; it is hidden again on release.
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Padding is excluded from the letter area; a view not yet laid out draws nothing.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        if (height <= 0 || width <= 0) {
            return;
        }
        // Example: 540px of usable height gives 20px cells, so the text is at most 16px, or 12sp
        // if that is smaller.
        float cell = height / (float) LETTERS.length;
        float maxText = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setTextSize(Math.min(maxText, cell * 0.8f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            boolean chosen = i == choose;
            paint.setColor(chosen ? CHOSEN_COLOR : TEXT_COLOR);
            paint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float centerY = getPaddingTop() + cell * i + cell / 2f;
            // Subtracting half of ascent plus descent moves the baseline so the glyph is
            // vertically centered in its cell.
            canvas.drawText(LETTERS[i], width / 2f, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: 540px height, no top padding, touch at y=130 gives 130/540*27 = 6.5, truncated
        // to 6, which is G.
        int index = height <= 0 ? -1
                : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // Clamping maps drags above or below the bar to the first or last letter, and turns the -1
        // from a zero height into 0.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                setBackgroundColor(TOUCH_BACKGROUND);
                // Only a change of letter is reported, so dragging within one cell repeats
                // nothing. Because release resets choose to -1, each new press reports its letter.
                if (index != choose && height > 0) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event, DOWN included, makes this view receive the rest of the gesture;
        // nothing beneath it gets these touches.
        return true;
    }

    /**
     * Receives the letter ("A".."Z" or "#") each time the touched letter changes.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
