// Stand-in for com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar (crystalrangeseekbar, not
// served): a track with one thumb. Reads the layout attributes min_value, max_value, steps and
// min_start_value by name (the layout's res must declare them); reports the value when the thumb is
// let go.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;

public class CrystalSeekbar extends View {

    static final int BAR_COLOR = Color.LTGRAY;
    static final int HIGHLIGHT_COLOR = Color.DKGRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;

    private float minValue;
    private float maxValue;
    private float steps;
    private float minStartValue;
    private float selectedValue;

    private OnSeekbarFinalValueListener onSeekbarFinalValueListener;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        barHeight = 4 * density;
        minValue = readAttribute(attrs, "min_value", 0f);
        maxValue = readAttribute(attrs, "max_value", 100f);
        steps = readAttribute(attrs, "steps", -1f);
        minStartValue = readAttribute(attrs, "min_start_value", minValue);
        apply();
    }

    /**
     * The float value of the attribute with this name, in any namespace, or the fallback.
     */
    static float readAttribute(AttributeSet attrs, String name, float fallback) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    String value = attrs.getAttributeValue(i);
                    try {
                        return Float.parseFloat(value);
                    } catch (NumberFormatException e) {
                        try {
                            return Integer.decode(value);
                        } catch (NumberFormatException ignored) {
                            return fallback;
                        }
                    }
                }
            }
        }
        return fallback;
    }

    public CrystalSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public void apply() {
        selectedValue = snap(minStartValue);
        invalidate();
    }

    public void setOnSeekbarFinalValueListener(OnSeekbarFinalValueListener onSeekbarFinalValueListener) {
        this.onSeekbarFinalValueListener = onSeekbarFinalValueListener;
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
        float left = valueToX(minValue);
        float thumbX = valueToX(selectedValue);
        paint.setColor(BAR_COLOR);
        canvas.drawRect(left, centerY - barHeight / 2, valueToX(maxValue), centerY + barHeight / 2, paint);
        paint.setColor(HIGHLIGHT_COLOR);
        canvas.drawRect(left, centerY - barHeight / 2, thumbX, centerY + barHeight / 2, paint);
        canvas.drawCircle(thumbX, centerY, thumbRadius, paint);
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
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(event.getX());
                setPressed(false);
                if (onSeekbarFinalValueListener != null) {
                    onSeekbarFinalValueListener.finalValue(selectedValue);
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
        selectedValue = xToValue(x);
        invalidate();
    }
}
