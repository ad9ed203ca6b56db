/*
 * Compound view for picking a pathlight duration from a seekbar of dot positions. Construction
 * inflates the layout, binds the label and the seekbar, and then attaches a release listener that
 * uses both. MotionDetect maps each dot index to minutes and also formats the label text. A user
 * release also reports the minutes to the listener, while setDotClick updates only the view.
 */
package io.intrepid.febrezehome.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.utils.MotionDetect;

public class PathlightSchedulerView extends ConstraintLayout {
    public interface ScheduleUpdateListener {
        public void onDurationUpdated(int durationMinutes);
    }

    /**
     * Assigned by ButterKnife.inject in init.
     */
    @InjectView(R.id.pathlight_duration_label)
    TextView durationLabel;
    @InjectView(R.id.duration_selection_seekbar)
    CrystalSeekbar seekbar;

    private ScheduleUpdateListener listener;

    public PathlightSchedulerView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public PathlightSchedulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public PathlightSchedulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.pathlight_scheduler_layout, this, true);
        ButterKnife.inject(this);

        seekbar.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {
                // The released value is truncated to a whole index, and the thumb is then set to
                // that index, so it rests on a dot.
                int index = value.intValue();
                int duration = MotionDetect.getDurationForDotIndex(index);
                seekbar.setMinStartValue(index).apply();

                if (listener != null) {
                    listener.onDurationUpdated(duration);
                }

                durationLabel.setText(MotionDetect.getDurationString(getContext(), duration));
            }
        });
    }

    /**
     * Sets the thumb and the label for an index without calling the listener.
     */
    public void setDotClick(int durationIndex) {
        int duration = MotionDetect.getDurationForDotIndex(durationIndex);
        seekbar.setMinStartValue(durationIndex).apply();
        durationLabel.setText(MotionDetect.getDurationString(getContext(), duration));
    }

    /**
     * A null listener means releases update only the view.
     */
    public void setListener(ScheduleUpdateListener listener) {
        this.listener = listener;
    }
}
