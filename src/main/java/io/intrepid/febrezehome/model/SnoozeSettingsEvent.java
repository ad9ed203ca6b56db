/*
 * Another DeviceEvent subtype with no fields of its own, told apart only by its type.
 */
package io.intrepid.febrezehome.model;

import io.intrepid.febrezehome.event.DeviceEvent;

public class SnoozeSettingsEvent extends DeviceEvent {

    public SnoozeSettingsEvent(final int deviceId) {
        super(deviceId);
    }

}
