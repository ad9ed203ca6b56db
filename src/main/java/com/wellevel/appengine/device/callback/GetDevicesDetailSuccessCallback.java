package com.wellevel.appengine.device.callback;

import com.wellevel.appengine.device.response.GetDevicesDetailResponse;

/**
 * Success call back interface for the invocation of the device management
 * asynchronous operation getDevicesDetails.
 */
public interface GetDevicesDetailSuccessCallback {
    /**
     * Receives the device details across all ecosystems from getDevicesDetails.
     */
    void onResponse(GetDevicesDetailResponse getDevicesDetailResponse);
}
