/*
 * Drives the device settings list. It builds every row from the device record, turns row clicks
 * into navigation callbacks, forwards edited values to DeviceAttributeUpdateService, and keeps the
 * list in step with the record while started. onStart subscribes to the device's Realm observable
 * through a debounce and onto the main thread, and onStop unsubscribes. A notification re-syncs
 * the UI only when the record's last-update time has moved past the one last rendered, and a
 * pending reset flag turns the next notification into a success modal.
 */
package io.intrepid.febrezehome.presenters;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.service.DeviceAttributeUpdateService;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.LedColor;
import io.intrepid.febrezehome.utils.LedColors;
import io.intrepid.febrezehome.utils.LedMode;
import io.intrepid.febrezehome.utils.MainThreadTransformer;
import io.intrepid.febrezehome.utils.MotionDetect;
import io.intrepid.febrezehome.utils.RxUtils;
import io.realm.RealmObject;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

public class DeviceSettingsListPresenter {

    /**
     * Change notifications arriving closer together than this many milliseconds collapse into one
     * call to deviceAction.
     */
    public static final int DEBOUNCE_TIME_MILLIS = 500;

    /**
     * Kept so onStop, or a repeated onStart, can cancel the current subscription.
     */
    private Subscription deviceSubscription;

    private Callbacks callbacks;
    private FebrezeDevice device;
    private Scent scent;

    /**
     * Set by resetDevice and cleared in showSuccessfulResetModal, so each reset yields at most one
     * success modal.
     */
    private boolean isResetting = false;

    /**
     * The emitted object is ignored; the action reads the presenter's own device field.
     */
    private final Action1<RealmObject> deviceAction = new Action1<RealmObject>() {
        @Override
        public void call(RealmObject device) {
            // A deleted Realm object, or one whose realm is closed, reports isValid() false, and
            // reading it would throw, so such notifications are dropped.
            if (DeviceSettingsListPresenter.this.device == null ||
                    !DeviceSettingsListPresenter.this.device.isValid()) {
                return;
            }

            long deviceUpdateTime = DeviceSettingsListPresenter.this.device.getRealmLastUpdateTime();
            // With 1000 last rendered, a record still at 1000 causes no redraw; a record at 1500
            // redraws and raises lastUiUpdateTime to 1500.
            if (deviceUpdateTime > lastUiUpdateTime) {
                lastUiUpdateTime = deviceUpdateTime;
                syncUiToDevice();
            }

            // After a confirmed reset, the next notification counts as completion even if the
            // timestamp did not advance.
            if (isResetting) {
                showSuccessfulResetModal();
            }
        }
    };

    /**
     * Seeded from the record in the constructor, so a notification carrying no newer data does not
     * redraw.
     */
    private long lastUiUpdateTime;

    public DeviceSettingsListPresenter(Callbacks callbacks, int deviceId) {
        this.callbacks = callbacks;
        this.device = DeviceUtils.getDeviceById(deviceId);
        this.scent = DeviceUtils.getScentFromDevice(device);
        this.lastUiUpdateTime = device.getRealmLastUpdateTime();

        // The first render happens at construction, without waiting for onStart's subscription.
        syncUiToDevice();
    }

    public void onStart() {
        if (device != null) {
            startDeviceMonitoring();
        }
    }

    /**
     * Every row is rebuilt from the current record on each sync; both colour indicators come from
     * a single LedColors read.
     */
    private void syncUiToDevice() {
        callbacks.setupUi(scent.getBackgroundImageResource(),
                DeviceUtils.getDeviceName(device),
                DeviceUtils.getDeviceRoomName(device),
                DeviceUtils.getDeviceLedSchedule(device).getScheduleString(),
                DeviceUtils.getDeviceMotionDetectSettings(device),
                DeviceUtils.timeZoneFromDevice(device).getDisplayName(),
                DeviceUtils.getDeviceSignalStrength(device).getTextLabel());

        LedColors colors = DeviceUtils.getDeviceLedColors(device);
        callbacks.setNightlightColorIndicator(colors.getNightlightLedColor());
        callbacks.setPathlightColorIndicator(colors.getPathlightLedColor());
    }

    /**
     * Only hands the device to the view; the reset and its success tracking run through
     * resetDevice().
     */
    public void onResetDeviceClick() {
        callbacks.resetDevice(device);
    }

    public void onRemoveDeviceClick() {
        callbacks.removeDevice(device);
    }

    public void onDeviceNameClick() {
        callbacks.goToEditDeviceName(device.getId());
    }

    public void onDeviceLocationClick() {
        callbacks.goToEditDeviceLocation(device.getId());
    }

    public void onDeviceAboutClick() {
        callbacks.goToAboutDevice(device.getId());
    }

    public void onNightlightClick() {
        callbacks.goToEditNightlight(device.getId());
    }

    public void onPathlightClick() {
        callbacks.goToEditPathlight(device.getId());
    }

    public void onTimeZoneClick() {
        callbacks.goToTimeZone(device.getId());
    }

    /**
     * Colour and schedule go out as one batch. The LED mode currently stored on the device is then
     * re-sent separately, converted through LedMode to its Wellevel value.
     */
    public void updateNightlightSettings(String ledColorString, String ledScheduleString) {
        HashMap<DeviceUtils.Attribute, String> changedAttributes = new HashMap<>();
        changedAttributes.put(DeviceUtils.Attribute.LED_COLOR, ledColorString);
        changedAttributes.put(DeviceUtils.Attribute.LED_SCHEDULE, ledScheduleString);
        DeviceAttributeUpdateService.updateDeviceAttributes(device.getId(), changedAttributes);

        LedMode ledMode = LedMode.fromInteger(DeviceUtils.getIntAttrFromDevice(device, "led_mode"));
        DeviceAttributeUpdateService.updateDeviceAttribute(device.getId(), DeviceUtils.Attribute.LED_MODE,
                String.valueOf(ledMode.getWellevelValue()));
    }

    /**
     * Colour and motion-detect settings are sent together in one batch update.
     */
    public void updatePathlightSettings(String ledColorString, String motionDetectString) {
        HashMap<DeviceUtils.Attribute, String> changedAttributes = new HashMap<>();
        changedAttributes.put(DeviceUtils.Attribute.LED_COLOR, ledColorString);
        changedAttributes.put(DeviceUtils.Attribute.MOTION_DETECT, motionDetectString);
        DeviceAttributeUpdateService.updateDeviceAttributes(device.getId(), changedAttributes);
    }

    public void updateTimeZoneSettings(String timeZoneOffsetString) {
        DeviceAttributeUpdateService.updateDeviceAttribute(device.getId(), DeviceUtils.Attribute.TZ_OFFSET,
                timeZoneOffsetString);
    }

    public void resetDevice() {
        // The flag is set once the reset is confirmed, so the next device notification shows the
        // success modal.
        isResetting = true;
        DeviceUtils.resetDevice(device);
    }

    private void startDeviceMonitoring() {
        // Cancelling any earlier subscription first keeps repeated onStart calls from stacking
        // subscribers.
        stopDeviceMonitoring();
        this.deviceSubscription = device.asObservable()
                .compose(RxUtils.debounceTransformer(DEBOUNCE_TIME_MILLIS))
                .compose(new MainThreadTransformer<RealmObject>())
                .subscribe(deviceAction);
    }

    private void stopDeviceMonitoring() {
        // The reference is kept after unsubscribing; unsubscribing an rx Subscription again has no
        // effect.
        if (deviceSubscription != null) {
            deviceSubscription.unsubscribe();
        }
    }

    private void showSuccessfulResetModal() {
        isResetting = false;
        callbacks.showResetSuccessModal();
    }

    public void onStop() {
        stopDeviceMonitoring();
    }


    public interface Callbacks {
        void setupUi(@DrawableRes int backgroundImageResource, @NonNull String deviceName,
                     @NonNull String roomName, @NonNull String ledSchedule,
                     @NonNull MotionDetect motionDetectSettings, String timeZoneString, String wifiStatus);
        void removeDevice(@NonNull FebrezeDevice device);
        void resetDevice(@NonNull FebrezeDevice device);

        void goToEditDeviceName(int deviceId);
        void goToEditDeviceLocation(int deviceId);
        void goToAboutDevice(int deviceId);
        void goToEditNightlight(int deviceId);
        void goToEditPathlight(int deviceId);
        void goToTimeZone(int deviceId);

        void setNightlightColorIndicator(LedColor ledColor);
        void setPathlightColorIndicator(LedColor ledColor);

        void showResetSuccessModal();
    }
}
