/*
 * Draws one wedge-shaped segment of a ring at the bottom of a circle as a tappable button.
 * onMeasure works out all the geometry from the view size: the outer and inner ovals, two outline
 * paths, a midline text path and a rectangular touch box. It also sizes the label to fit. onDraw
 * only strokes those paths and lays the label along the text path. A touch that starts and ends
 * inside the box posts the stored event on the application bus, and setPressed turns the border
 * and text gray while the finger is down.
 */
package io.intrepid.febrezehome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.event.ArcButtonTouchEvent;

public class WedgeArcButton extends View {

    private static final int PAINT_COLOR_UNPRESSED = Color.WHITE;
    private static final int PAINT_COLOR_PRESSED = Color.GRAY;
    /**
     * Angular width of the wedge in degrees. The shapes run from 73 to 107, centred on 90, which
     * is straight down because Android arc angles go clockwise from east.
     */
    private static final int BUTTON_BORDER_SWEEP_ANGLE = 34;

    private RectF arcBoundingRect = new RectF();

    /**
     * Inset from arcBoundingRect by arcStrokeWidth on every side, giving the inner edge of the
     * band.
     */
    private RectF innerArcBoundingRect = new RectF();
    /**
     * Radial thickness of the band, read in onMeasure and zero before it runs. It also scales the
     * text height limit and the baseline offset.
     */
    int arcStrokeWidth;

    private Paint paint = new Paint();
    private Paint paintText = new Paint();

    /**
     * Axis-aligned box used for hit testing; it does not follow the curved wedge outline.
     */
    private RectF rectTouchRegion = new RectF();
    /**
     * Null until onMeasure builds them.
     */
    private Path pathBorderClosedLeft;
    private Path pathBorderClosedRight;
    private Path textPath;
    private float arcRadius;

    /**
     * Posted on the application bus each time a tap is released inside the touch box; the same
     * object is reused for every tap.
     */
    private ArcButtonTouchEvent buttonSelectedEvent;

    private String buttonText = "";

    /**
     * Shrinks the touch box by this much on both the left and the right.
     */
    private int touchPaddingHorizontal;

    public WedgeArcButton(Context context) {
        super(context);
        init();
    }

    public WedgeArcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WedgeArcButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(PAINT_COLOR_UNPRESSED);
        // This is the outline line width, separate from arcStrokeWidth, which is the width of the
        // band.
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.wedge_arc_button_border_thickness));
        paintText.setAntiAlias(true);
        paintText.setColor(Color.WHITE);
        paintText.setTextAlign(Paint.Align.CENTER);
        touchPaddingHorizontal = getResources().getDimensionPixelSize(R.dimen.arc_button_touch_padding_horizontal);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (arcBoundingRect != null) {
            // Each path is open and covers one radial edge, and both trace the inner and outer
            // arcs, so together they draw the whole outline.
            canvas.drawPath(pathBorderClosedLeft, paint);
            canvas.drawPath(pathBorderClosedRight, paint);

            // 0.325 is half of the 0.65 height limit, so this shifts the baseline below the
            // midline to centre full-height text in the band; a stroke of 40 gives 13.
            float vOffset = 0.325f * arcStrokeWidth;
            canvas.drawTextOnPath(buttonText, textPath, 0, vOffset, paintText);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int desiredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        arcStrokeWidth = getResources().getDimensionPixelSize(R.dimen.arc_width);

        int shortestSide = Math.min(desiredWidth, desiredHeight);
        // Only the left padding is taken off. Example: a 400x600 view with left padding 20 gives
        // shortestSide 400 and diameter 380.
        int diameter = shortestSide - getPaddingLeft();
        // Integer division, so a diameter of 381 would also give 190.
        arcRadius = diameter / 2;

        float top = desiredHeight / 2 - arcRadius;
        float left = desiredWidth / 2 - arcRadius;

        //arc bounding box (the smaller the number, the arc is positioned higher)
        float strokeWidthAdjustment = arcStrokeWidth / 2;
        // Continuing with radius 190 and stroke 40: top 110, left 10, adjustment 20, so the rect
        // is (10, 130, 390, 510).
        arcBoundingRect.set(left, top + strokeWidthAdjustment, left + diameter, top + diameter + strokeWidthAdjustment);

        //inner arc bounding box (to account for the border thickness)
        innerArcBoundingRect.left = arcBoundingRect.left + arcStrokeWidth;
        innerArcBoundingRect.top = arcBoundingRect.top + arcStrokeWidth;
        innerArcBoundingRect.right = arcBoundingRect.right - arcStrokeWidth;
        innerArcBoundingRect.bottom = arcBoundingRect.bottom - arcStrokeWidth;

        //primary arc used for text. find the middle of the inner and outer arc bounds.
        RectF arcTextBounds = new RectF();
        arcTextBounds.left = arcBoundingRect.left + strokeWidthAdjustment;
        arcTextBounds.top = arcBoundingRect.top + strokeWidthAdjustment;
        arcTextBounds.right = arcBoundingRect.right - strokeWidthAdjustment;
        arcTextBounds.bottom = arcBoundingRect.bottom - strokeWidthAdjustment;

        // Radius of the middle of the band, 170 in the example, matching arcTextBounds.
        float midlineRadius = (arcRadius - arcStrokeWidth / 2);

        float outerTouchRadius= arcRadius + arcStrokeWidth;


        // half of the button's sweep angle
        float angle = 17f;

        //touch region height from the inner and outer radii
        double totalAngle = BUTTON_BORDER_SWEEP_ANGLE;
        // Vertical distances below the view centre of the midline and outer radii at the wedge
        // edges, 17 degrees off vertical: about 162.6 and 219.9 in the example.
        double touchVOffset = Math.abs(Math.cos(Math.toRadians(angle))) * midlineRadius;
        double touchVOffsetOuter = Math.abs(Math.cos(Math.toRadians(angle))) * outerTouchRadius;


        // Sine of the full sweep times the outer radius, about 128.6 in the example; the box is
        // centred horizontally on it.
        double touchChordLength = Math.abs(Math.sin(Math.toRadians(totalAngle))) * outerTouchRadius;
        rectTouchRegion.left = (float) (desiredWidth / 2 - touchChordLength / 2) + touchPaddingHorizontal;
        rectTouchRegion.right = (float) (desiredWidth / 2 + touchChordLength / 2) - touchPaddingHorizontal;

        rectTouchRegion.top = (float) (desiredHeight / 2 + touchVOffset);
        rectTouchRegion.bottom = (float) (desiredHeight / 2 + touchVOffsetOuter);

        // Must come after arcRadius and arcStrokeWidth are set, because the size limits are
        // derived from them.
        setPaintTextSizeToMax();

        textPath = new Path();
        // Starts at 107 and sweeps backwards so the text runs left to right and reads upright
        // along the bottom.
        textPath.addArc(arcTextBounds, 107, -BUTTON_BORDER_SWEEP_ANGLE);

        pathBorderClosedLeft = new Path();
        //input angles are clockwise:'0 degrees' Is to the right (east)
        pathBorderClosedLeft.arcTo(innerArcBoundingRect, 73, BUTTON_BORDER_SWEEP_ANGLE, false);
        pathBorderClosedLeft.arcTo(arcBoundingRect, 107, -BUTTON_BORDER_SWEEP_ANGLE, false);

        pathBorderClosedRight = new Path();
        // Mirror of the left path; the joining line here falls at 73 degrees, forming the right
        // edge.
        pathBorderClosedRight.arcTo(innerArcBoundingRect, 107, -BUTTON_BORDER_SWEEP_ANGLE, false);
        pathBorderClosedRight.arcTo(arcBoundingRect, 73, BUTTON_BORDER_SWEEP_ANGLE, false);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Steps the size up from 1, measuring the text's bounds each time, and stops once the height
     * or width passes its limit. It then takes back the last increment.
     */
    private int getMaxTextSize(String text, float maxWidth, float maxHeight) {
        int textSize = 1;
        Rect bounds = new Rect();
        Paint textPaintMeasureSize = new Paint();
        int width;
        int height;

        do {
            textPaintMeasureSize.setTextSize(textSize);

            textPaintMeasureSize.getTextBounds(text, 0, text.length(), bounds);

            width = bounds.width();
            height = bounds.height();

            // Empty text measures zero, so it returns 1 on the first pass.
            if (width == 0 || height == 0)
                return textSize;

            textSize++;


        } while (!(height > maxHeight) && !(width > maxWidth));

        textSize--;
        return textSize;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Replaces any colours set through setBorderColor or setTextColor.
        int paintColor = pressed ? PAINT_COLOR_PRESSED : PAINT_COLOR_UNPRESSED;
        paint.setColor(paintColor);
        paintText.setColor(paintColor);
        invalidate();
    }

    public ArcButtonTouchEvent getButtonSelectedEvent() {
        return buttonSelectedEvent;
    }

    public void setButtonSelectedEvent(ArcButtonTouchEvent buttonSelectedEvent) {
        this.buttonSelectedEvent = buttonSelectedEvent;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        // Before the first measure both limits are zero, so any visible text gets size 1 until
        // onMeasure sizes it again.
        setPaintTextSizeToMax();
        postInvalidate();
    }

    public void setBorderColor(int borderColor) {
        paint.setColor(borderColor);
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        paintText.setColor(textColor);
        postInvalidate();
    }

    private void setPaintTextSizeToMax() {
        int maxTextSize = getMaxTextSize(buttonText, getTextBoundsWidth(), getTextBoundsHeight());
        paintText.setTextSize(maxTextSize);
        postInvalidate();
    }

    private float getTextBoundsWidth() {
        // Length of the midline arc over the sweep: 170 x 0.593 ≈ 100.9 in the example.
        return (float) ((arcRadius - arcStrokeWidth / 2) * Math.toRadians(BUTTON_BORDER_SWEEP_ANGLE)) ;
    }

    private float getTextBoundsHeight() {
        return arcStrokeWidth * 0.65f;
    }
    protected boolean isTouchInButtonBoundary(float x, float y) {
        return rectTouchRegion.contains(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // A press begins only inside the touch box. Releasing clears the pressed look and posts
        // the event only if the finger is still inside the box.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchInButtonBoundary(x, y)) {
                    setPressed(true);
                    return true;
                }
                // Returning false here means the view gets no further events for this gesture.
                return false;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (isTouchInButtonBoundary(x, y)) {
                    FebrezeHomeApplication.bus.post(buttonSelectedEvent);
                    return true;
                }
        }
        return false;
    }
}
