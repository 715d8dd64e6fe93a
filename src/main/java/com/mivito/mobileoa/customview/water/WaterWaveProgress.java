/*
 * Draws a round gauge whose water level follows a percentage, with two offset sine waves for the
 * surface, a ring and an optional centred label. Callers set the target with setProgress and can
 * start animateWave, which raises drawnLevel from 0 toward progress and shifts wavePhase on every
 * frame. onDraw reads only drawnLevel and wavePhase, so whatever changes those two fields must
 * call invalidate. While an animation runs, setProgress changes only the target; the animator
 * keeps reading progress each frame, so the fill ends at the new value.
 */
package com.mivito.mobileoa.customview.water;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Round gauge filled with "water" up to a percentage (0–100), with a wavy water surface and,
 * optionally, the percentage written in the middle. {@link #animateWave()} fills it from empty to
 * the current value while the wave rolls.
 */
public class WaterWaveProgress extends View {

    private static final int RING_COLOR = Color.parseColor("#3F8CE8");
    /**
     * Both water colours use the ring's hue with partial alpha. The back wave is the more
     * transparent one, so it shows through behind the front wave.
     */
    private static final int WATER_COLOR = Color.parseColor("#803F8CE8");
    private static final int BACK_WATER_COLOR = Color.parseColor("#403F8CE8");
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final long ANIMATION_DURATION = 2500;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backWaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both Paths are reused on every frame and reset before each use, so onDraw allocates no Path
     * objects.
     */
    private final Path wavePath = new Path();
    private final Path circlePath = new Path();

    private boolean showProgress = true;
    /**
     * The value to show, 0-100.
     */
    private float progress;
    /**
     * The level currently drawn, 0-100 (below progress while the fill animation runs).
     */
    private float drawnLevel;
    /**
     * Horizontal shift of the wave, as a fraction of one wave length.
     */
    private float wavePhase;
    /**
     * Null until animateWave is first called; it is cancelled and replaced on each later call.
     */
    private ValueAnimator animator;

    public WaterWaveProgress(Context context) {
        this(context, null);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(RING_COLOR);
        // The stroke width in pixels also sets the ring inset and the gap between ring and water
        // in onDraw.
        ringPaint.setStrokeWidth(dp(3));
        waterPaint.setColor(WATER_COLOR);
        backWaterPaint.setColor(BACK_WATER_COLOR);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /**
     * Whether the percentage is written in the middle.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
    }

    /**
     * Sets the percentage (clamped to 0–100) and shows it at once.
     */
    public void setProgress(float progress) {
        // NaN would get past the min/max clamp below, since every comparison with NaN is false, so
        // it is mapped to 0 first.
        if (Float.isNaN(progress)) {
            progress = 0f;
        }
        this.progress = Math.max(0f, Math.min(100f, progress));
        // While an animation runs, the update listener owns drawnLevel. Writing it here would make
        // the level jump for one frame before the listener overwrites it.
        if (animator == null || !animator.isRunning()) {
            drawnLevel = this.progress;
        }
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Fills the gauge from empty up to the current percentage with a rolling wave.
     */
    public void animateWave() {
        // Cancelling the old animator first stops two listeners from writing drawnLevel and
        // wavePhase at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        // The fraction runs from 0 to 1 with deceleration. At 0.5 with progress 80, drawnLevel is
        // 40 and wavePhase is 1.5, so the wave rolls three full lengths over the run. A
        // whole-number phase gives the same shape, so the wave ends where it started.
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            drawnLevel = progress * fraction;
            wavePhase = fraction * 3f;
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            // The level snaps to the final value, so if the view is attached again the gauge is
            // not left half filled. wavePhase stays at wherever the animation stopped.
            drawnLevel = progress;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the spec size for EXACTLY, the smaller of 150dp and the spec for
        // AT_MOST, and 150dp for UNSPECIFIED. Each axis is resolved on its own, so the view can be
        // non-square; onDraw then uses the shorter side.
        int fallback = Math.round(dp(150));
        int width = resolveSize(fallback, widthMeasureSpec);
        int height = resolveSize(fallback, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With padding larger than the view there is no room to draw, and the radii below would
        // become negative.
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float ring = ringPaint.getStrokeWidth();
        // The ring stroke is centred on radius, so the ring is pulled in by a full stroke width to
        // stay inside the view, and the water circle by one more. For example, a 150dp square with
        // a 3dp ring gives radius 72dp and inner 69dp.
        float radius = Math.min(width, height) / 2f - ring;
        float inner = radius - ring;

        // Water, clipped to the inner circle.
        circlePath.reset();
        circlePath.addCircle(cx, cy, inner, Path.Direction.CW);
        // The clip keeps the rectangle under each wave inside the circle. restoreToCount removes
        // the clip before the ring is drawn, so the ring is not cut off.
        int save = canvas.save();
        canvas.clipPath(circlePath);
        // The level maps linearly from the circle's bottom to its top. 0 gives cy + inner, 50
        // gives cy, and 100 gives cy - inner.
        float waterTop = cy + inner - 2 * inner * drawnLevel / 100f;
        // An empty or full gauge gets a flat surface, so no wave crest pokes past the top of the
        // circle or shows at the bottom.
        float amplitude = drawnLevel <= 0f || drawnLevel >= 100f ? 0f : inner * 0.06f;
        // The back wave is offset by half a wave length, so its crests sit under the front wave's
        // troughs. It is drawn first so the front wave covers it.
        drawWave(canvas, cx - inner, cx + inner, cy + inner, waterTop, amplitude, wavePhase + 0.5f, backWaterPaint);
        drawWave(canvas, cx - inner, cx + inner, cy + inner, waterTop, amplitude, wavePhase, waterPaint);
        canvas.restoreToCount(save);

        canvas.drawCircle(cx, cy, radius, ringPaint);

        if (showProgress) {
            textPaint.setTextSize(inner * 0.45f);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // The label uses drawnLevel rather than progress, so it counts up with the fill
            // animation.
            String text = Math.round(drawnLevel) + "%";
            // Subtracting half of ascent + descent from cy puts the text's vertical middle on the
            // centre, not its baseline.
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    /**
     * Fills the area below a sine curve at height top, one wave length per gauge width.
     */
    private void drawWave(Canvas canvas, float left, float right, float bottom, float top,
                          float amplitude, float phase, Paint paint) {
        // The shape starts at the bottom-left corner, follows 41 points of one sine period across
        // the width, then drops to the bottom-right corner and closes. At phase p, point i is at
        // angle 2π(i/40 + p), so raising p by 0.25 shifts the curve a quarter wave to the left.
        float span = right - left;
        wavePath.reset();
        wavePath.moveTo(left, bottom);
        int steps = 40;
        for (int i = 0; i <= steps; i++) {
            float x = left + span * i / steps;
            double angle = 2 * Math.PI * ((float) i / steps + phase);
            wavePath.lineTo(x, top + (float) (amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(right, bottom);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }

    private float dp(float value) {
        // Converts a dp value to pixels with the current display density, for example 3dp becomes
        // 9px at density 3.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
