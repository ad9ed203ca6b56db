/*
 * Compound view for choosing a nightlight's daily on-period with a two-thumb range seekbar whose
 * values are minutes. Construction inflates the layout into the view itself and binds the label
 * and the seekbar before attaching listeners, because both listeners use those fields. While a
 * thumb moves, the label shows both ends wrapped into one day. When a drag ends, the listener
 * receives the start minute and the span between the thumbs.
 */
package io.intrepid.febrezehome.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.utils.LedSchedule;

public class NightlightSchedulerView extends RelativeLayout {

    /**
     * Minutes per day, used to wrap values that run past midnight into a time of day.
     */
    private static int ONE_DAY_IN_MINUTES = 1440;

    public interface ScheduleUpdateListener {
        public void onScheduleUpdated(int startTimeMinutes, int durationMinutes);
    }

    /**
     * Assigned by ButterKnife.inject in init and null before that.
     */
    @InjectView(R.id.nightlight_scheduler_time_label)
    TextView timeLabel;
    @InjectView(R.id.nightlight_scheduler_rangebar)
    CrystalRangeSeekbar rangeSeekbar;

    private ScheduleUpdateListener listener;

    public NightlightSchedulerView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public NightlightSchedulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public NightlightSchedulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NightlightSchedulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Every constructor routes here.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.nightlight_scheduler_layout, this, true);
        ButterKnife.inject(this);
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                // Without a listener the final value is dropped. The duration is the raw
                // difference and is not wrapped: thumbs at 1320 and 1800 report start 1320 and
                // duration 480.
                if (listener != null) {
                    int startTime = minValue.intValue();
                    int duration = maxValue.intValue() - minValue.intValue();
                    listener.onScheduleUpdated(startTime, duration);
                }
            }
        });

        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // Only the label wraps: a thumb at 1800 is shown as minute 360 of the day.
                int startTime = minValue.intValue() % ONE_DAY_IN_MINUTES;
                int endTime = maxValue.intValue() % ONE_DAY_IN_MINUTES;
                timeLabel.setText(getTimeRangeString(startTime, endTime));
            }
        });
    }

    private String getTimeRangeString(int minutes, int endMinutes) {
        String startTimeString = LedSchedule.convertMinutesToAmPmString(minutes);
        String endTimeString = LedSchedule.convertMinutesToAmPmString(endMinutes);
        return getContext().getString(R.string.device_nightlight_schedule, startTimeString, endTimeString);
    }

    public void setTimeRange(int start, int end) {
        rangeSeekbar.setMinStartValue(start).setMaxStartValue(end).apply();
    }

    /**
     * Pass null to stop final-value reports.
     */
    public void setScheduleUpdateListener(ScheduleUpdateListener listener) {
        this.listener = listener;
    }

}
