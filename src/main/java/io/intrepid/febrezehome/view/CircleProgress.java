package io.intrepid.febrezehome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled from the bottom up: progress out of max sets the height of the finished part,
 * the rest of the circle is drawn in the unfinished colour.
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int finishedColor = Color.WHITE;
    private int unfinishedColor = Color.TRANSPARENT;
    private int max = 100;
    private int progress = 0;

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFinishedColor(int finishedColor) {
        this.finishedColor = finishedColor;
        invalidate();
    }

    public void setUnfinishedColor(int unfinishedColor) {
        this.unfinishedColor = unfinishedColor;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Clamped to 0..max when drawn.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        paint.setColor(unfinishedColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        float fraction = Math.max(0, Math.min(progress, max)) / (float) max;
        float fillTop = centerY + radius - 2 * radius * fraction;
        canvas.save();
        canvas.clipRect(0, fillTop, getWidth(), getHeight());
        paint.setColor(finishedColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
        canvas.restore();
    }
}
