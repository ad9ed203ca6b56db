/*
 * Carries the DevicesInfo produced by adding a device, set once in the constructor and read
 * through its only getter.
 */
package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.database.DevicesInfo;

/**
 * Holds the response information of adding a device.
 */
public class AddDeviceResponse extends WellevelResponse {
    private static final long serialVersionUID = -6043351386780109890L;
    private DevicesInfo devicesInfo;

    public AddDeviceResponse(DevicesInfo devicesInfo) {
        this.devicesInfo = devicesInfo;
    }

    public DevicesInfo getDevicesInfo() {
        return devicesInfo;
    }
}
