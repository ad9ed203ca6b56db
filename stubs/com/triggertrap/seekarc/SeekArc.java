// Stand-in for com.triggertrap.seekarc.SeekArc (seekarc, a fork of it; not served): an arc from 0 to
// 100 with a track, a background progress (the level the arc rests at) and a progress drawn over
// it. A drag sets both and reports to OnSeekArcChangeListener; boost, snooze and the other sweep
// animations move the progress alone; reveal and hide grow and shrink the whole arc and report
// their end to OnSweepAnimationListener.
package com.triggertrap.seekarc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    public interface OnSweepAnimationListener {
        void onSweepAnimationRevealComplete();

        void onSweepAnimationHideComplete();
    }

    private static final int MAX = 100;
    /** Where the arc starts, in canvas degrees (0 is 3 o'clock, clockwise); the gap is at the bottom. */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    private static final long SWEEP_DURATION_MS = 300;
    private static final long REVEAL_DURATION_MS = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int arcWidth;
    private int progressWidth;
    private int arcColor = Color.LTGRAY;
    private int backgroundProgressColor = Color.GRAY;
    private int progressColor = Color.rgb(0, 150, 136);

    private int progressValue;
    private float progressSweepAngle;
    private float backgroundProgressSweepAngle;
    /** How much of the arc is shown: 0 hidden, 1 whole. */
    private float revealFraction = 1f;
    private boolean touchEnabled = true;

    private ValueAnimator sweepAnimator;
    private ValueAnimator revealAnimator;
    private OnSeekArcChangeListener onSeekArcChangeListener;
    private OnSweepAnimationListener onSweepAnimationListener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        // Reads nothing from attrs: the range stays 0 to 100, the angles stay fixed and the widths
        // and colors keep these defaults, unlike SeekArc, which takes them from its layout
        // attributes.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcWidth = (int) (2 * density);
        progressWidth = (int) (4 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setArcWidth(int arcWidth) {
        this.arcWidth = arcWidth;
        invalidate();
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        invalidate();
    }

    public void setArcColor(int color) {
        arcColor = color;
        invalidate();
    }

    public void setBackgroundProgressColor(int color) {
        backgroundProgressColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        onSeekArcChangeListener = listener;
    }

    public void setOnSweepAnimationListener(OnSweepAnimationListener listener) {
        onSweepAnimationListener = listener;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public float getBackgroundProgressSweepAngle() {
        return backgroundProgressSweepAngle;
    }

    /**
     * Sets the level: the progress and the background progress both move to it at once.
     */
    public void setProgressValue(int value) {
        updateProgress(value, false);
    }

    public void setProgressAndBackgroundValue(int value) {
        updateProgress(value, false);
    }

    public void animateBoost() {
        animateProgressSweepAngleTo(SWEEP_ANGLE);
    }

    public void animateSnooze() {
        animateProgressSweepAngleTo(0);
    }

    /**
     * Moves the drawn progress alone; the value and the background progress stay.
     */
    public void animateProgressSweepAngleTo(float angle) {
        startSweepAnimation(angle, false);
    }

    /**
     * Moves the value and the background progress to the angle at once, and the drawn progress
     * there in an animation.
     */
    public void animateProgressAndBackgroundAngleTo(float angle) {
        progressValue = Math.round(angle / SWEEP_ANGLE * MAX);
        startSweepAnimation(angle, true);
    }

    public void animateSeekArcReveal() {
        startRevealAnimation(0f, 1f, true);
    }

    public void animateSeekArcHide() {
        startRevealAnimation(revealFraction, 0f, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        cancelSweepAnimation();
        progressValue = Math.max(0, Math.min(MAX, value));
        progressSweepAngle = backgroundProgressSweepAngle = (float) progressValue / MAX * SWEEP_ANGLE;
        invalidate();
        if (onSeekArcChangeListener != null) {
            onSeekArcChangeListener.onProgressChanged(this, progressValue, fromUser);
        }
    }

    private void cancelSweepAnimation() {
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
            sweepAnimator = null;
        }
    }

    private void startSweepAnimation(float toAngle, final boolean withBackground) {
        cancelSweepAnimation();
        final float fromProgress = progressSweepAngle;
        final float fromBackground = backgroundProgressSweepAngle;
        final float to = Math.max(0, Math.min(SWEEP_ANGLE, toAngle));
        sweepAnimator = ValueAnimator.ofFloat(0f, 1f);
        sweepAnimator.setDuration(SWEEP_DURATION_MS);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                progressSweepAngle = fromProgress + (to - fromProgress) * fraction;
                if (withBackground) {
                    backgroundProgressSweepAngle = fromBackground + (to - fromBackground) * fraction;
                }
                invalidate();
            }
        });
        sweepAnimator.start();
    }

    private void startRevealAnimation(float from, float to, final boolean reveal) {
        if (revealAnimator != null) {
            revealAnimator.removeAllListeners();
            revealAnimator.cancel();
        }
        revealAnimator = ValueAnimator.ofFloat(from, to);
        revealAnimator.setDuration(REVEAL_DURATION_MS);
        revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                revealFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                revealAnimator = null;
                if (onSweepAnimationListener == null) {
                    return;
                }
                if (reveal) {
                    onSweepAnimationListener.onSweepAnimationRevealComplete();
                } else {
                    onSweepAnimationListener.onSweepAnimationHideComplete();
                }
            }
        });
        revealAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(arcWidth, progressWidth);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = (Math.min(width, height) - stroke) / 2;
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        float shown = SWEEP_ANGLE * revealFraction;
        drawArc(canvas, shown, arcWidth, arcColor);
        drawArc(canvas, Math.min(backgroundProgressSweepAngle, shown), progressWidth, backgroundProgressColor);
        drawArc(canvas, Math.min(progressSweepAngle, shown), progressWidth, progressColor);
    }

    private void drawArc(Canvas canvas, float sweep, int strokeWidth, int color) {
        if (sweep <= 0) {
            return;
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onSeekArcChangeListener != null) {
                    onSeekArcChangeListener.onStartTrackingTouch(this);
                }
                updateProgress(valueForTouch(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(valueForTouch(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
                updateProgress(valueForTouch(event.getX(), event.getY()), true);
                if (onSeekArcChangeListener != null) {
                    onSeekArcChangeListener.onStopTrackingTouch(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (onSeekArcChangeListener != null) {
                    onSeekArcChangeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The value at the angle of the touch; a touch in the gap goes to the nearer end.
     */
    private int valueForTouch(float x, float y) {
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        double angle = Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        double fromStart = ((angle - START_ANGLE) % 360 + 360) % 360;
        if (fromStart > SWEEP_ANGLE) {
            fromStart = fromStart > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        return (int) Math.round(fromStart / SWEEP_ANGLE * MAX);
    }
}
