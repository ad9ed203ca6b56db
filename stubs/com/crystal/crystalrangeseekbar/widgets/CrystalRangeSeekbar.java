// Stand-in for com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar (crystalrangeseekbar, not
// served): a track with a start and an end thumb. Reads the layout attributes min_value, max_value,
// steps, min_start_value and max_start_value by name (the layout's res must declare them); reports
// both values to the change listener as they change and to the final-value listener when a thumb is
// let go.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;

    private float minValue;
    private float maxValue;
    private float steps;
    private float minStartValue;
    private float maxStartValue;
    private float selectedMinValue;
    private float selectedMaxValue;
    /** The thumb being dragged: true for the start thumb. */
    private boolean draggingMinThumb;

    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;
    private OnRangeSeekbarFinalValueListener onRangeSeekbarFinalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        barHeight = 4 * density;
        minValue = CrystalSeekbar.readAttribute(attrs, "min_value", 0f);
        maxValue = CrystalSeekbar.readAttribute(attrs, "max_value", 100f);
        steps = CrystalSeekbar.readAttribute(attrs, "steps", -1f);
        minStartValue = CrystalSeekbar.readAttribute(attrs, "min_start_value", minValue);
        maxStartValue = CrystalSeekbar.readAttribute(attrs, "max_start_value", maxValue);
        apply();
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public void apply() {
        selectedMinValue = snap(minStartValue);
        selectedMaxValue = Math.max(selectedMinValue, snap(maxStartValue));
        invalidate();
        notifyChanged();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener onRangeSeekbarChangeListener) {
        this.onRangeSeekbarChangeListener = onRangeSeekbarChangeListener;
        notifyChanged();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener onRangeSeekbarFinalValueListener) {
        this.onRangeSeekbarFinalValueListener = onRangeSeekbarFinalValueListener;
    }

    private void notifyChanged() {
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.valueChanged(selectedMinValue, selectedMaxValue);
        }
    }

    private float snap(float value) {
        value = Math.max(minValue, Math.min(maxValue, value));
        if (steps > 0) {
            value = minValue + Math.round((value - minValue) / steps) * steps;
            value = Math.min(maxValue, value);
        }
        return value;
    }

    private float valueToX(float value) {
        float fraction = maxValue > minValue ? (value - minValue) / (maxValue - minValue) : 0f;
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        return left + fraction * (right - left);
    }

    private float xToValue(float x) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        float fraction = right > left ? (x - left) / (right - left) : 0f;
        return snap(minValue + fraction * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (200 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        int height = resolveSize((int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);
        paint.setColor(CrystalSeekbar.BAR_COLOR);
        canvas.drawRect(valueToX(minValue), centerY - barHeight / 2, valueToX(maxValue), centerY + barHeight / 2, paint);
        paint.setColor(CrystalSeekbar.HIGHLIGHT_COLOR);
        canvas.drawRect(minX, centerY - barHeight / 2, maxX, centerY + barHeight / 2, paint);
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                // The nearer thumb follows the finger. When the thumbs sit together, a touch left
                // of them takes the start thumb.
                float minX = valueToX(selectedMinValue);
                float minDistance = Math.abs(event.getX() - minX);
                float maxDistance = Math.abs(event.getX() - valueToX(selectedMaxValue));
                draggingMinThumb = minDistance < maxDistance || (minDistance == maxDistance && event.getX() < minX);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(event.getX());
                setPressed(false);
                if (onRangeSeekbarFinalValueListener != null) {
                    onRangeSeekbarFinalValueListener.finalValue(selectedMinValue, selectedMaxValue);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = xToValue(x);
        if (draggingMinThumb) {
            selectedMinValue = Math.min(value, selectedMaxValue);
        } else {
            selectedMaxValue = Math.max(value, selectedMinValue);
        }
        invalidate();
        notifyChanged();
    }
}
