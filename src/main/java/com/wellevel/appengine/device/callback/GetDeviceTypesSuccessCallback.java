package com.wellevel.appengine.device.callback;

import com.wellevel.appengine.device.response.GetDeviceTypesResponse;

/**
 * Success call back interface for the invocation of the device management
 * asynchronous operation getDeviceTypes.
 *
 */
public interface GetDeviceTypesSuccessCallback {
    /**
     * Receives every device type configured into the system.
     */
    void onResponse(GetDeviceTypesResponse getDeviceTypesResponse);
}
