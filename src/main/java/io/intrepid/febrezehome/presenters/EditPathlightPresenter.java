/*
 * Edits pathlight colour and motion-triggered duration in memory. It loads MotionDetect and
 * LedColors from the device and maps the stored duration to a slider position. Colour-picker and
 * slider updates mutate those objects, and on done both are returned to the view as Wellevel
 * strings through closeScreenWithResult.
 */
package io.intrepid.febrezehome.presenters;

import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.LedColor;
import io.intrepid.febrezehome.utils.LedColors;
import io.intrepid.febrezehome.utils.MotionDetect;
import io.intrepid.febrezehome.view.LedColorPickerView;
import io.intrepid.febrezehome.view.PathlightSchedulerView;

public class EditPathlightPresenter implements LedColorPickerView.ColorSelectedListener,
        PathlightSchedulerView.ScheduleUpdateListener {

    private Callbacks callbacks;
    private FebrezeDevice device;
    /**
     * Mutated by onDurationUpdated and serialized in onDoneClick.
     */
    private MotionDetect deviceMotionDetectSettings;
    private LedColors deviceLedSettings;
    /**
     * Kept equal to the pathlight colour inside deviceLedSettings by onLedColorSelected.
     */
    private LedColor pathlightColor;
    private int pathlightDuration;

    public EditPathlightPresenter(Callbacks callbacks, int deviceId) {
        this.callbacks = callbacks;
        this.device = DeviceUtils.getDeviceById(deviceId);
        this.deviceMotionDetectSettings = DeviceUtils.getDeviceMotionDetectSettings(device);
        this.pathlightDuration = deviceMotionDetectSettings.getPathlightDuration();
        this.deviceLedSettings = DeviceUtils.getDeviceLedColors(device);
        this.pathlightColor = deviceLedSettings.getPathlightLedColor();
        updateUi();
    }

    private void updateUi() {
        // Durations below the shortest option snap to the first dot
        if (pathlightDuration < MotionDetect.PATHLIGHT_DURATIONS_IN_SECONDS[0]) {
            callbacks.updateUi(0);
            // Writing the first option's duration back means onDoneClick returns a listed duration
            // even if the user never moves the slider.
            onDurationUpdated(MotionDetect.getDurationForDotIndex(0));
        } else {
            // Durations at or above the shortest option map to a slider position through
            // getIndexForDuration.
            callbacks.updateUi(MotionDetect.getIndexForDuration(pathlightDuration));
        }
        callbacks.setColorSelected(pathlightColor);
        callbacks.setColorLabel(pathlightColor.getColorNameResource());
    }

    @Override
    public void onLedColorSelected(LedColor color) {
        deviceLedSettings.setPathlightLedColor(color);
        pathlightColor = color;
        callbacks.setColorLabel(color.getColorNameResource());
    }

    public void onDoneClick() {
        // Like the nightlight screen, the full LedColors string is returned, so the nightlight
        // colour goes along unchanged.
        callbacks.closeScreenWithResult(deviceLedSettings.getWellevelLedColorsString(),
                deviceMotionDetectSettings.getWellevelMotionDetectString());
    }

    @Override
    public void onDurationUpdated(int duration) {
        pathlightDuration = duration;
        deviceMotionDetectSettings.setPathlightDuration(duration);
    }

    public interface Callbacks {
        void setColorSelected(LedColor ledColor);
        void setColorLabel(int colorNameRes);
        void updateUi(int sliderPosition);
        void closeScreenWithResult(String ledColorsString, String motionDetectString);
    }

}
