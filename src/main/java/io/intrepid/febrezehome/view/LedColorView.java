/*
 * A single color swatch framed by four border views, used both as a picker cell and as the
 * picker's center frame. setColor records a LedColor and paints the swatch with its resolved
 * color. setSelected switches between a highlighted look and a faded one, and isSelected and
 * getLedColor report back what was last set.
 */
package io.intrepid.febrezehome.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.utils.LedColor;
import io.intrepid.febrezehome.utils.ViewUtils;

public class LedColorView extends FrameLayout {

    private static final float DESELECTED_ALPHA = 0.4f;
    private static final float SELECTED_ALPHA = 1.0f;

    @InjectView(R.id.color)
    View ledColorView;

    @InjectView(R.id.left_border)
    View leftBorder;

    @InjectView(R.id.right_border)
    View rightBorder;

    @InjectView(R.id.top_border)
    View topBorder;

    @InjectView(R.id.bottom_border)
    View bottomBorder;

    /**
     * Null until setColor is first called.
     */
    private LedColor ledColor;
    private boolean selected = false;

    public LedColorView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public LedColorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet, 0, 0);
    }

    public LedColorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr, 0);
    }

    @TargetApi(21)
    public LedColorView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init(context, attributeSet, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.led_color_view_layout, this, true);
        ButterKnife.inject(this);
    }

    public void setColor(LedColor color) {
        this.ledColor = color;

        // getColorResource yields a color resource id, which ContextCompat resolves through this
        // view's context to an actual color value. A null color throws here.
        int colorRes = ContextCompat.getColor(getContext(), ledColor.getColorResource());
        ledColorView.setBackgroundColor(colorRes);
    }

    @Override
    public void setSelected(boolean selected) {
        // The flag is kept in this class and super.setSelected is not called, so isSelected reads
        // this field and the View's built-in selected state is left unchanged.
        this.selected = selected;
        if (selected) {
            // Selected shows the left and right borders and draws the top, bottom and swatch at
            // alpha 1.0. Deselected removes the side borders from layout with GONE and fades the
            // rest to 0.4.
            ViewUtils.setViewVisibility(View.VISIBLE, leftBorder, rightBorder);
            topBorder.setAlpha(SELECTED_ALPHA);
            bottomBorder.setAlpha(SELECTED_ALPHA);
            ledColorView.setAlpha(SELECTED_ALPHA);
        } else {
            ViewUtils.setViewVisibility(View.GONE, leftBorder, rightBorder);
            topBorder.setAlpha(DESELECTED_ALPHA);
            bottomBorder.setAlpha(DESELECTED_ALPHA);
            ledColorView.setAlpha(DESELECTED_ALPHA);
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public LedColor getLedColor() {
        return ledColor;
    }
}
