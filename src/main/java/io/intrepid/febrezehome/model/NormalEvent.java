package io.intrepid.febrezehome.model;

import io.intrepid.febrezehome.event.DeviceEvent;

/**
 * Device event holding only a device id; its type alone sets it apart.
 */
public class NormalEvent extends DeviceEvent {
    /**
     * Creates a new NormalEvent
     *
     * @param deviceId identifier of the device this event is for
     */
    public NormalEvent(int deviceId) {
        super(deviceId);
    }
}
