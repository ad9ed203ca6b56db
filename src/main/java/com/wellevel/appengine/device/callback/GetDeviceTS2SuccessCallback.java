package com.wellevel.appengine.device.callback;

import com.wellevel.appengine.device.response.GetDeviceDecimatedTS2Response;

/**
 * Success call back interface for the invocation of the device management
 * asynchronous operation GetDeviceTS2.
 */
public interface GetDeviceTS2SuccessCallback {
    /**
     * Receives the decimated time-series data requested through getDeviceTS2.
     */
    void onResponse(GetDeviceDecimatedTS2Response getDeviceDecimatedTS2Response);
}
