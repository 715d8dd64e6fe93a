// Stand-in for the RevealColorView library (at.markushi.ui): a colour layer that fills by a circle
// growing from a point, or empties by a circle shrinking to a point.
package at.markushi.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layer painted with one colour. {@link #reveal} spreads a new colour over it as a circle
 * growing from a point; {@link #hide} takes the current colour away as a circle shrinking to a
 * point, leaving the given colour. It starts transparent. Any children are drawn above the colour.
 */
public class RevealColorView extends FrameLayout {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int fillColor = Color.TRANSPARENT;
    private boolean circleShown;
    private float circleX;
    private float circleY;
    private float circleRadius;
    private ValueAnimator animator;

    public RevealColorView(Context context) {
        this(context, null);
    }

    public RevealColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * Fills the view with color by a circle centred on (x, y) that grows from startRadius until it
     * covers the whole view, over duration milliseconds. The listener, when not null, follows the
     * animation.
     */
    public void reveal(int x, int y, int color, int startRadius, long duration, Animator.AnimatorListener listener) {
        finishRunningAnimation();
        int previous = fillColor;
        animate(x, y, color, previous, startRadius, coveringRadius(x, y), color, duration, listener);
    }

    /**
     * Takes the current colour away by a circle centred on (x, y) that shrinks from covering the
     * whole view down to endRadius, over duration milliseconds, uncovering color, which then
     * fills the view. The listener, when not null, follows the animation.
     */
    public void hide(int x, int y, int color, int endRadius, long duration, Animator.AnimatorListener listener) {
        finishRunningAnimation();
        int previous = fillColor;
        animate(x, y, previous, color, coveringRadius(x, y), endRadius, color, duration, listener);
    }

    private void animate(int x, int y, int circleColor, int underColor, float fromRadius, float toRadius,
                         final int finalColor, long duration, Animator.AnimatorListener listener) {
        circleX = x;
        circleY = y;
        circleRadius = fromRadius;
        circlePaint.setColor(circleColor);
        fillColor = underColor;
        circleShown = true;
        invalidate();

        animator = ValueAnimator.ofFloat(fromRadius, toRadius);
        animator.setDuration(Math.max(0L, duration));
        animator.addUpdateListener(animation -> {
            circleRadius = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                circleShown = false;
                fillColor = finalColor;
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Jumps a running animation to its end so that the next one starts from a settled colour.
     */
    private void finishRunningAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        animator = null;
    }

    /**
     * The radius from (x, y) to the farthest corner of the view.
     */
    private float coveringRadius(int x, int y) {
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Color.alpha(fillColor) != 0) {
            canvas.drawColor(fillColor);
        }
        if (circleShown) {
            canvas.drawCircle(circleX, circleY, circleRadius, circlePaint);
        }
        super.onDraw(canvas);
    }
}
