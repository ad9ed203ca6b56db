package io.intrepid.febrezehome.event;

/**
 * Base of events aimed at one device. Subscribers compare the id with their own device.
 */
public class DeviceEvent extends FebrezeEvent {

    private final int deviceId;

    public DeviceEvent(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceId() {
        return deviceId;
    }
}
