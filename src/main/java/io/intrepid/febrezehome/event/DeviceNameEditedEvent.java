/*
 * Carries a device name; EditDeviceNameFragment posts one on each name change.
 */
package io.intrepid.febrezehome.event;

public class DeviceNameEditedEvent {

    String deviceName;

    public DeviceNameEditedEvent(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
