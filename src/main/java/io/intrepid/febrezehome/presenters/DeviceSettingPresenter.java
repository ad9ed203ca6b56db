/*
 * Sets up a single device-setting screen. At construction it loads the device and its scent, and
 * sends the scent background, the given title and icon and the room name to the view. It then
 * chooses which setting fragment to show by matching the title string resource, so that resource
 * also selects the screen's content.
 */
package io.intrepid.febrezehome.presenters;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.utils.DeviceUtils;

public class DeviceSettingPresenter {

    private Callbacks callbacks;
    private FebrezeDevice device;
    private Scent scent;

    @StringRes private int settingNameRes;
    @DrawableRes private int settingIconRes;

    /**
     * updateUi runs inside the constructor, so callbacks must accept calls before this returns.
     */
    public DeviceSettingPresenter(Callbacks callbacks, int deviceId, @StringRes int nameRes, @DrawableRes int iconRes) {
        this.callbacks = callbacks;

        this.device = DeviceUtils.getDeviceById(deviceId);
        this.scent = DeviceUtils.getScentFromDevice(device);
        this.settingNameRes = nameRes;
        this.settingIconRes = iconRes;

        updateUi();
    }

    private void updateUi() {
        callbacks.updateUi(scent.getBackgroundImageResource(), settingNameRes, settingIconRes, DeviceUtils.getDeviceRoomName(device));

        int deviceId = device.getId();
        // Only four title resources map to a fragment; for any other nameRes the header is still
        // set but no fragment is shown.
        switch (settingNameRes) {
            case R.string.about_device:
                callbacks.showAboutDeviceFragment(deviceId);
                break;
            case R.string.nightlight:
                callbacks.showNightlightFragment(deviceId);
                break;
            case R.string.pathlight:
                callbacks.showPathlightFragment(deviceId);
                break;
            case R.string.time_zone:
                callbacks.showTimeZoneFragment(deviceId);
                break;
            default:
                break;
        }
    }

    public interface Callbacks {
        void updateUi(@DrawableRes int backgroundImageResource, @StringRes int titleResource, @DrawableRes int iconResource, String deviceName);
        void showAboutDeviceFragment(int deviceId);
        void showNightlightFragment(int deviceId);
        void showPathlightFragment(int deviceId);
        void showTimeZoneFragment(int deviceId);
    }
}
