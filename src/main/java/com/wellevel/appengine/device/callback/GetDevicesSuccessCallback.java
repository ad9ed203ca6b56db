package com.wellevel.appengine.device.callback;

import com.wellevel.appengine.device.response.GetDevicesResponse;

/**
 * Success call back interface for the invocation of the device management
 * asynchronous operation getDevices.
 */
public interface GetDevicesSuccessCallback {
    /**
     * Receives all devices with their attribute values from getDevices.
     */
    void onResponse(GetDevicesResponse getDevicesResponse);
}
