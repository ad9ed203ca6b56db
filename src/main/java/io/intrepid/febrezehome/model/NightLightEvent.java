/*
 * Device event for a single device id, adding no fields of its own.
 */
package io.intrepid.febrezehome.model;

import io.intrepid.febrezehome.event.DeviceEvent;

public class NightLightEvent extends DeviceEvent {

    public NightLightEvent(int deviceId) {
        super(deviceId);
    }

}
