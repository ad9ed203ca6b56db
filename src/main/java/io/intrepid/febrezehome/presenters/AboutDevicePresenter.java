/*
 * Looks up one device by id at construction and immediately pushes two groups of values to the
 * view through Callbacks. The first group is device details: id, firmware version, app version and
 * data push rate. The second is Wi-Fi details: the phone's current network name and the device's
 * signal strength. Nothing refreshes later, so the view shows what held when the presenter was
 * built.
 */
package io.intrepid.febrezehome.presenters;

import android.content.Context;
import android.net.wifi.WifiManager;

import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.utils.DeviceSignalStrength;
import io.intrepid.febrezehome.utils.DeviceUtils;

public class AboutDevicePresenter {

    private Callbacks callbacks;
    private FebrezeDevice device;
    private WifiManager wifiManager;

    /**
     * updateUi runs inside the constructor, so the Callbacks implementation must be ready to
     * receive calls before it is passed in.
     */
    public AboutDevicePresenter(Callbacks callbacks, Context context, int deviceId) {
        this.callbacks = callbacks;
        this.device = DeviceUtils.getDeviceById(deviceId);
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        updateUi();
    }

    private void updateUi() {
        int deviceId = device.getId();
        String firmwareVersion = DeviceUtils.getDeviceFirmwareVersion(device);
        String appVersion = DeviceUtils.getDeviceAppVersion(device);
        String dataPushRate = DeviceUtils.getDeviceDataPushRate(device);

        // The device id fills the callback parameter named modelNumber.
        callbacks.updateDeviceInfo(deviceId, firmwareVersion, appVersion, dataPushRate);

        // getSSID() wraps a UTF-8 network name in double quotes, so "Home" with its quotes becomes
        // Home; every quote character is removed, including any inside the name.
        String wifiName = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
        DeviceSignalStrength signalStrength = DeviceUtils.getDeviceSignalStrength(device);

        callbacks.updateWifiInfo(wifiName, signalStrength);
    }

    public interface Callbacks {
        void updateDeviceInfo(int modelNumber, String firmwareVersion, String appVersion, String dataPushRate);
        void updateWifiInfo(String wifiName, DeviceSignalStrength signalStrength);
    }
}
