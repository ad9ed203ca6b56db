/*
 * Hosts the nightlight editing screen as a thin view for EditNightlightPresenter. onCreateView
 * inflates the layout, binds the views, reads the device id from the arguments and registers the
 * presenter as listener on the scheduler and color picker. The presenter then drives the screen
 * back through the Callbacks methods (time range, color label, selected color), and a tap on done
 * is forwarded to it. When the presenter calls closeScreenWithResult, the color and schedule
 * strings become the hosting activity's result and the activity finishes.
 */
package io.intrepid.febrezehome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.presenters.EditNightlightPresenter;
import io.intrepid.febrezehome.utils.LedColor;
import io.intrepid.febrezehome.view.LedColorPickerView;
import io.intrepid.febrezehome.view.NightlightSchedulerView;

public class EditNightlightFragment extends Fragment implements EditNightlightPresenter.Callbacks {

    private EditNightlightPresenter presenter;

    @InjectView(R.id.nightlight_scheduler_view)
    NightlightSchedulerView nightlightSchedulerView;

    @InjectView(R.id.led_color_stripe_label)
    TextView ledColorLabel;

    @InjectView(R.id.led_color_wheel)
    LedColorPickerView nightlightColorPicker;

    /**
     * Stores the device id under "device_id", the key onCreateView reads; onCreateView calls
     * getArguments() with no null check, so the fragment relies on being built here.
     */
    public static EditNightlightFragment newInstance(int deviceId) {
        Bundle args = new Bundle();
        args.putInt("device_id", deviceId);
        EditNightlightFragment fragment = new EditNightlightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_nightlight, container, false);
        // Injection has to come before the listener calls below, which dereference the injected
        // fields.
        ButterKnife.inject(this, view);

        int deviceId = getArguments().getInt("device_id");
        // A new presenter is created each time the view is created, replacing any earlier one.
        presenter = new EditNightlightPresenter(this, deviceId);
        this.nightlightSchedulerView.setScheduleUpdateListener(presenter);
        this.nightlightColorPicker.setColorSelectedListener(presenter);
        return view;
    }

    @Override
    public void setTimeRange(int startTime, int endTime) {
        nightlightSchedulerView.setTimeRange(startTime, endTime);
    }

    @Override
    public void setColorLabel(@StringRes int colorLabelRes) {
        String color = getString(colorLabelRes);
        // The color name from the given resource is formatted into the device_color_label
        // template, so the label always shows that template with the current color filled in.
        ledColorLabel.setText(getString(R.string.device_color_label, color));
    }

    @Override
    public void setColorSelected(LedColor ledColor) {
        nightlightColorPicker.setColorSelected(ledColor);
    }

    @OnClick(R.id.nightlight_done)
    public void onDoneClick() {
        presenter.onDoneClick();
    }

    @Override
    public void closeScreenWithResult(String ledColors, String ledSchedule) {
        Intent data = new Intent();
        data.putExtra("led_color", ledColors);
        data.putExtra("led_schedule", ledSchedule);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
