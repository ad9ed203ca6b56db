/*
 * Shows a room's level and intensity without user interaction: a CircleProgress for the level, a
 * SeekArc with touch turned off for the intensity, and a name label. The constructors inflate the
 * child layout into this frame, and onFinishInflate then looks up the three children and
 * configures the arc. The primary colour goes to the finished part of the circle and to the arc's
 * progress. The secondary colour goes to the unfinished part of the circle and to the arc's track.
 */
package io.intrepid.febrezehome.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;

import io.intrepid.febrezehome.R;

public class ReadOnlyRoomView extends FrameLayout {
    private SeekArc seekArc;
    private CircleProgress circleProgress;
    private TextView nameText;

    /**
     * Stored copies of the last colours set; the children are what show them.
     */
    int primaryColor = Color.RED;
    int secondaryColor = Color.GRAY;

    public ReadOnlyRoomView(Context context) {
        super(context);
        init(context);
    }

    public ReadOnlyRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReadOnlyRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReadOnlyRoomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.read_only_room, this);
    }

    @Override
    protected void onFinishInflate() {
        // Android calls this after inflating this view from XML, so every setter below depends on
        // the lookups here having run; until then the child fields are null.
        super.onFinishInflate();
        seekArc = (SeekArc) findViewById(R.id.seek_arc);
        seekArc.setTouchEnabled(false);
        seekArc.setProgressWidth(getResources().getDimensionPixelSize(R.dimen.arc_width_read_only));
        circleProgress = (CircleProgress) findViewById(R.id.circle_progress);
        nameText = (TextView) findViewById(R.id.text);

    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        circleProgress.setFinishedColor(primaryColor);
        seekArc.setProgressColor(primaryColor);
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
        circleProgress.setUnfinishedColor(secondaryColor);
        seekArc.setArcColor(secondaryColor);
    }

    public void setLevel(int level) {
        circleProgress.setProgress(level);
    }

    public void setIntensity(int intensity) {
        seekArc.setProgressAndBackgroundValue(intensity);
    }

    public void setText(String text) {
        nameText.setText(text);
    }
}
