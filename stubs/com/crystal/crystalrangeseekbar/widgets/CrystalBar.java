// Part of the crystalrangeseekbar stand-in (not served): what CrystalSeekbar and CrystalRangeSeekbar
// share, a track from min_value to max_value with steps, read by name from the layout attributes.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

abstract class CrystalBar extends View {

    private static final int BAR_COLOR = Color.LTGRAY;
    private static final int HIGHLIGHT_COLOR = Color.DKGRAY;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float thumbRadius;
    private final float barHeight;

    final float minValue;
    final float maxValue;
    private final float steps;

    CrystalBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        barHeight = 4 * density;
        // Any attribute with this local name counts, whatever its namespace. The library reads its
        // own declared styleable attributes instead.
        minValue = readAttribute(attrs, "min_value", 0f);
        maxValue = readAttribute(attrs, "max_value", 100f);
        steps = readAttribute(attrs, "steps", -1f);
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

    float snap(float value) {
        value = Math.max(minValue, Math.min(maxValue, value));
        if (steps > 0) {
            value = minValue + Math.round((value - minValue) / steps) * steps;
            value = Math.min(maxValue, value);
        }
        return value;
    }

    float valueToX(float value) {
        float fraction = maxValue > minValue ? (value - minValue) / (maxValue - minValue) : 0f;
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        return left + fraction * (right - left);
    }

    float xToValue(float x) {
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

    /**
     * Draws the whole track and, over it, the highlighted part from fromX to toX; leaves the paint in
     * the highlight colour for the thumbs. Returns the track's centre y.
     */
    float drawTrack(Canvas canvas, float fromX, float toX) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setColor(BAR_COLOR);
        canvas.drawRect(valueToX(minValue), centerY - barHeight / 2, valueToX(maxValue), centerY + barHeight / 2, paint);
        paint.setColor(HIGHLIGHT_COLOR);
        canvas.drawRect(fromX, centerY - barHeight / 2, toX, centerY + barHeight / 2, paint);
        return centerY;
    }
}
