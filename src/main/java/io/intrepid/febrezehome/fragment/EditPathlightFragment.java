/*
 * Hosts the pathlight editing screen as a passive view for EditPathlightPresenter. onCreateView
 * inflates and binds the layout, builds the presenter for the device id from the arguments, and
 * makes it the listener of both the color picker and the scheduler. The presenter pushes state
 * back through updateUi, setColorSelected and setColorLabel, and a done tap is forwarded to it.
 * closeScreenWithResult returns the LED and motion detection strings as the activity's result and
 * finishes the activity.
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
import io.intrepid.febrezehome.presenters.EditPathlightPresenter;
import io.intrepid.febrezehome.utils.LedColor;
import io.intrepid.febrezehome.view.LedColorPickerView;
import io.intrepid.febrezehome.view.PathlightSchedulerView;

public class EditPathlightFragment extends Fragment implements EditPathlightPresenter.Callbacks {

    @InjectView(R.id.pathlight_scheduler_view)
    PathlightSchedulerView pathlightSchedulerView;

    @InjectView(R.id.pathlight_led_color_wheel)
    LedColorPickerView pathlightColorPicker;

    @InjectView(R.id.led_color_stripe_label)
    TextView colorLabel;

    private EditPathlightPresenter presenter;

    /**
     * The "device_id" argument set here is read without a null check in onCreateView, so instances
     * need to come from this factory.
     */
    public static EditPathlightFragment newInstance(int deviceId) {
        Bundle args = new Bundle();
        args.putInt("device_id", deviceId);
        EditPathlightFragment fragment = new EditPathlightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_pathlight, container, false);
        // Must run before the presenter is attached, since the listener calls use the injected
        // picker and scheduler fields.
        ButterKnife.inject(this, view);

        int deviceId = getArguments().getInt("device_id");
        // Rebuilt on every onCreateView, so the presenter is tied to the current view instance.
        presenter = new EditPathlightPresenter(this, deviceId);

        pathlightColorPicker.setColorSelectedListener(presenter);
        pathlightSchedulerView.setListener(presenter);
        return view;
    }

    @Override
    public void updateUi(int pathlightDotIndex) {
        pathlightSchedulerView.setDotClick(pathlightDotIndex);
    }

    @Override
    public void setColorSelected(LedColor colorSelected) {
        pathlightColorPicker.setColorSelected(colorSelected);
    }

    @Override
    public void setColorLabel(@StringRes int colorLabelRes) {
        String colorString = getString(colorLabelRes);
        // Fills the color name into the device_color_label format string before showing it.
        colorLabel.setText(getString(R.string.device_color_label, colorString));
    }

    @Override
    public void closeScreenWithResult(String ledSettingsString, String motionDetectSettingsString) {
        Intent data = new Intent();
        data.putExtra("led_color", ledSettingsString);
        data.putExtra("motion_detect", motionDetectSettingsString);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @OnClick(R.id.pathlight_done)
    public void onDoneClick() {
        presenter.onDoneClick();
    }
}
