/*
 * A row of six TimeZoneView children with one selected at a time. It inflates its layout into
 * itself and binds the six views into an ordered list. It pushes one time string to all of them.
 * On a click it selects the clicked view, deselects the rest, passes the clicked view's id to the
 * registered listener and hides the left border of the view just after it. setTimeZoneSelected
 * selects by list index and does not deselect the others.
 */
package io.intrepid.febrezehome.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectViews;
import butterknife.OnClick;

import io.intrepid.febrezehome.R;

import java.util.List;

public class TimeZonePickerView extends RelativeLayout {

    @InjectViews({R.id.time_zone_hast, R.id.time_zone_akst, R.id.time_zone_pst,
            R.id.time_zone_mst, R.id.time_zone_cst, R.id.time_zone_est})
    List<TimeZoneView> timeZoneViews;
    private TimeZoneClickListener listener;

    public TimeZonePickerView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public TimeZonePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public TimeZonePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimeZonePickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.time_zone_picker_layout, this, true);
        // Binding searches this view, so it must follow the inflate call that added the children.
        ButterKnife.inject(this);
    }

    public void updateTime(String time) {
        for (TimeZoneView timeZoneView : timeZoneViews) {
            timeZoneView.setTime(time);
        }
    }

    /**
     * An index outside 0 to size-1 is ignored. Other views are not deselected here, so this method
     * only adds a selection and never clears one.
     */
    public void setTimeZoneSelected(int index) {
        if (index >= 0 && index < timeZoneViews.size()) {
            final TimeZoneView timeZoneView = timeZoneViews.get(index);
            timeZoneView.setSelected(true);

            // The neighbour's left border is hidden so it does not appear next to the selected
            // view's right border. The last view (index 5 of 6) has no neighbour.
            if (timeZoneView.hasBorders() && index < timeZoneViews.size() - 1) {
                timeZoneViews.get(index + 1).hideLeftBorder();
            }
        }
    }

    public void setOnTimeZoneClickListener(TimeZoneClickListener listener) {
        this.listener = listener;
    }

    /**
     * The listener receives the view's id, not its list index.
     */
    @OnClick({R.id.time_zone_hast, R.id.time_zone_akst, R.id.time_zone_pst,
            R.id.time_zone_mst, R.id.time_zone_cst, R.id.time_zone_est})
    public void onTimeZoneClick(TimeZoneView tz) {

        // Integer.MAX_VALUE means there is no neighbour to adjust; it can never pass the bound
        // check below.
        int adjacentViewIndex = Integer.MAX_VALUE;

        for (int i = 0; i < timeZoneViews.size(); i++) {
            TimeZoneView timeZoneView = timeZoneViews.get(i);
            // Every view is reset through setSelected. That call also shows a view's left border
            // again if it has one, undoing a border hidden by an earlier selection.
            timeZoneView.setSelected(timeZoneView.getId() == tz.getId());
            if (timeZoneView.isSelected()) {
                if (timeZoneView.hasBorders()) {
                    adjacentViewIndex = i + 1;
                }
                if (listener != null) {
                    listener.onTimeZoneClick(timeZoneView.getId());
                }
            }
        }

        // The neighbour's border is hidden only after the loop, because the loop's setSelected
        // call on that neighbour would show it again. For example, clicking index 2 with borders
        // gives 3, so index 3 loses its left border; clicking index 5 gives 6, which is not below
        // 6 and is skipped.
        if (adjacentViewIndex < timeZoneViews.size()) {
            timeZoneViews.get(adjacentViewIndex).hideLeftBorder();
        }
    }

    /**
     * Called once per click with the selected view's id.
     */
    public interface TimeZoneClickListener {
        void onTimeZoneClick(int timeZoneId);
    }
}
