/*
 * Edits nightlight schedule and colour in memory. It loads LedSchedule and LedColors from the
 * device and shows the start and end times and the nightlight colour. It applies updates from the
 * scheduler and colour-picker views to those objects, and on done passes them to the view as
 * Wellevel strings through closeScreenWithResult. Nothing in this class sends them to the device;
 * the pair matches the parameters of DeviceSettingsListPresenter.updateNightlightSettings.
 */
package io.intrepid.febrezehome.presenters;

import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.LedColor;
import io.intrepid.febrezehome.utils.LedColors;
import io.intrepid.febrezehome.utils.LedSchedule;
import io.intrepid.febrezehome.view.LedColorPickerView;
import io.intrepid.febrezehome.view.NightlightSchedulerView;

public class EditNightlightPresenter implements NightlightSchedulerView.ScheduleUpdateListener, LedColorPickerView.ColorSelectedListener {

    private Callbacks callbacks;
    private FebrezeDevice device;
    private LedSchedule ledSchedule;
    private LedColors ledColors;

    public EditNightlightPresenter(Callbacks callbacks, int deviceId) {
        this.callbacks = callbacks;
        this.device = DeviceUtils.getDeviceById(deviceId);
        this.ledSchedule = DeviceUtils.getDeviceLedSchedule(device);
        this.ledColors = DeviceUtils.getDeviceLedColors(device);

        updateUi();

    }

    private void updateUi() {
        // Re-reads both objects from the device, so calling this after edits would discard them.
        ledSchedule = DeviceUtils.getDeviceLedSchedule(device);
        ledColors = DeviceUtils.getDeviceLedColors(device);

        int startTime = ledSchedule.getStartTimeMinutes();
        int endTime = ledSchedule.getEndTimeMinutes();
        // The view is given a start and an end minute, while the scheduler reports back a start
        // and a duration.
        callbacks.setTimeRange(startTime, endTime);
        callbacks.setColorSelected(ledColors.getNightlightLedColor());
        callbacks.setColorLabel(ledColors.getNightlightLedColor().getColorNameResource());
    }

    @Override
    public void onScheduleUpdated(int startTimeMins, int durationMins) {
        // The schedule stores start and duration; the end shown on the next load comes from
        // getEndTimeMinutes.
        ledSchedule.setStartTimeMinutes(startTimeMins);
        ledSchedule.setDurationMinutes(durationMins);
    }

    @Override
    public void onLedColorSelected(LedColor color) {
        ledColors.setNightlightLedColor(color);
        callbacks.setColorLabel(color.getColorNameResource());
    }

    public void onDoneClick() {
        // The whole LedColors string is returned, so the pathlight colour goes along unchanged.
        callbacks.closeScreenWithResult(ledColors.getWellevelLedColorsString(),
                ledSchedule.getWellevelLedScheduleString());
    }

    public interface Callbacks {
        void setTimeRange(int startTime, int endTime);
        void setColorSelected(LedColor ledColor);
        void setColorLabel(int colorNameRes);
        void closeScreenWithResult(String ledColorsString, String ledScheduleString);
    }
}
