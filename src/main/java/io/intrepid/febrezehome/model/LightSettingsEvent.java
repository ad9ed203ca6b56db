package io.intrepid.febrezehome.model;

import io.intrepid.febrezehome.event.DeviceEvent;

/**
 * Device event holding only a device id; its type alone sets it apart.
 */
public class LightSettingsEvent extends DeviceEvent {
    /**
     * Creates a new LightSettingsEvent
     *
     * @param deviceId identifier of the device this event is for
     */
    public LightSettingsEvent(int deviceId) {
        super(deviceId);
    }
}
