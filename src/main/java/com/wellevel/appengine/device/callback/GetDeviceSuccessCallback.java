package com.wellevel.appengine.device.callback;

import com.wellevel.appengine.device.response.GetDeviceResponse;

/**
 * Success call back interface for the invocation of the device management
 * asynchronous operations getDevice and getDeviceUpdatesSince.
 */
public interface GetDeviceSuccessCallback {
    /**
     * Called by both getDevice overloads and by getDeviceUpdatesSince.
     */
    void onResponse(GetDeviceResponse getDeviceResponse);
}
