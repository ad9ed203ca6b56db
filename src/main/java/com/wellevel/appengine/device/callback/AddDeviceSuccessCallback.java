/*
 * Receives the AddDeviceResponse when adding a device succeeds.
 */
package com.wellevel.appengine.device.callback;

import com.wellevel.appengine.device.response.AddDeviceResponse;

public interface AddDeviceSuccessCallback {
    void onResponse(AddDeviceResponse addDevicesResponse);
}
