/*
 * A DeviceEvent subtype that carries nothing beyond the device id passed to its parent.
 */
package io.intrepid.febrezehome.model;

import io.intrepid.febrezehome.event.DeviceEvent;

public class SnoozeEvent extends DeviceEvent {

    public SnoozeEvent(final int deviceId) {
        super(deviceId);
    }

}
