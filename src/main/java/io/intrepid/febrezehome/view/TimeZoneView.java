/*
 * One selectable time-zone tile: an outline image with a name, a time label and optional left and
 * right border lines. init reads the outline and fill images, the name and the border flags from
 * XML, then shows the unselected look. setSelected switches between a full-opacity filled look
 * with the time shown and a faded look. The picker drives the tile through setSelected,
 * hasBorders, hideLeftBorder and setTime.
 */
package io.intrepid.febrezehome.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.R;

public class TimeZoneView extends LinearLayout {

    @InjectView(R.id.time_zone_image)
    ImageView timeZoneImage;
    @InjectView(R.id.time_zone_label)
    TextView timeZoneLabel;
    @InjectView(R.id.time_zone_time_label)
    TextView timeZoneTimeLabel;
    @InjectView(R.id.right_border)
    View rightBorder;
    @InjectView(R.id.left_border)
    View leftBorder;
    @DrawableRes
    private int fillResource;
    private boolean showRightBorder;
    private boolean showLeftBorder;
    private boolean selected = false;

    public TimeZoneView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public TimeZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public TimeZoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimeZoneView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Whenever this view's size changes, both borders take the image's measured height so they
     * line up with it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        leftBorder.getLayoutParams().height = timeZoneImage.getMeasuredHeight();
        rightBorder.getLayoutParams().height = timeZoneImage.getMeasuredHeight();
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.time_zone_view_layout,
                this, true);
        ButterKnife.inject(this);

        int outlineResource = 0;
        int timeZoneNameResource = 0;

        // Positions follow the TimeZoneView styleable: 0 outline, 1 fill, 2 name, 3 left-border
        // flag and 4 right-border flag. Both border flags default to true.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TimeZoneView, 0, 0);
        try {
            outlineResource = a.getResourceId(0, 0);
            fillResource = a.getResourceId(1, 0);
            timeZoneNameResource = a.getResourceId(2, 0);
            showRightBorder = a.getBoolean(4, true);
            showLeftBorder = a.getBoolean(3, true);
        } finally {
            a.recycle();
        }

        // A missing outline or fill reads as 0 and fails construction, so every instance must set
        // both attributes.
        if (outlineResource == 0 || fillResource == 0) {
            throw new IllegalArgumentException("TimeZoneView must have an outline and fill resource specified.");
        }

        timeZoneImage.setImageResource(outlineResource);
        // Without a name resource the label keeps the layout's text.
        if (timeZoneNameResource != 0) {
            timeZoneLabel.setText(timeZoneNameResource);
        }
        leftBorder.setVisibility(showLeftBorder ? VISIBLE : GONE);
        // The right border starts hidden whatever its flag says; it appears only while the tile is
        // selected.
        rightBorder.setVisibility(GONE);

        timeZoneTimeLabel.setSingleLine();

    }

    /**
     * super.setSelected is not called, so the framework's own selected state is left unchanged;
     * isSelected reads this class's flag instead.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;

        // Showing the left border on every call undoes an earlier hideLeftBorder, in both the
        // selected and unselected states.
        if (showLeftBorder) {
            leftBorder.setVisibility(VISIBLE);
        }

        if (selected) {
            setAlpha(1);
            // The fill is set as the outline image's background, so the outline draws on top of
            // it.
            timeZoneImage.setBackgroundResource(fillResource);
            timeZoneTimeLabel.setVisibility(VISIBLE);
            if (showRightBorder) {
                rightBorder.setVisibility(VISIBLE);
            }
            timeZoneTimeLabel.setSelected(true);
        } else {
            // The tile fades to 30% opacity. The time label becomes INVISIBLE, which keeps its
            // space so the tile's size does not change.
            setAlpha(.3f);
            timeZoneImage.setBackgroundResource(R.color.transparent);
            timeZoneTimeLabel.setVisibility(INVISIBLE);
            rightBorder.setVisibility(GONE);
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * True if either border flag is set. The picker uses this to decide whether to hide the next
     * tile's left border.
     */
    public boolean hasBorders() {
        return showLeftBorder || showRightBorder;
    }

    /**
     * Lasts only until the next setSelected call on this tile.
     */
    public void hideLeftBorder() {
        leftBorder.setVisibility(GONE);
    }

    public void setTime(String time) {
        timeZoneTimeLabel.setText(time);
    }
}
