package io.intrepid.febrezehome.event;

/**
 * Posted when the device's setup page reports that the device joined the home Wi-Fi. Carries the
 * code used to claim the device.
 */
public class FebrezeDeviceWifiSuccessEvent {

    private final String deviceCode;

    public FebrezeDeviceWifiSuccessEvent(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }
}
