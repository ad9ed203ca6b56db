// Stand-in for com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar (crystalrangeseekbar, not
// served): a track with a start and an end thumb. Reads the layout attributes min_value, max_value,
// steps, min_start_value and max_start_value by name (the layout's res must declare them); reports
// both values to the change listener as they change and to the final-value listener when a thumb is
// let go.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends CrystalBar {

    private float minStartValue;
    private float maxStartValue;
    private float selectedMinValue;
    private float selectedMaxValue;
    /** The thumb being dragged: true for the start thumb. */
    private boolean draggingMinThumb;

    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;
    private OnRangeSeekbarFinalValueListener onRangeSeekbarFinalValueListener;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        minStartValue = readAttribute(attrs, "min_start_value", minValue);
        maxStartValue = readAttribute(attrs, "max_start_value", maxValue);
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);
        float centerY = drawTrack(canvas, minX, maxX);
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
