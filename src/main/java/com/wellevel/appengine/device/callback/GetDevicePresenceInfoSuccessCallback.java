package com.wellevel.appengine.device.callback;

import com.wellevel.appengine.device.response.GetDevicePresenceResponse;

/**
 * Success call back interface for the invocation of the device management
 * asynchronous operation getDevicePresenceInfo.
 */
public interface GetDevicePresenceInfoSuccessCallback {
    /**
     * Called by both getDevicePresenceInfo overloads, for one device or many.
     */
    void onResponse(GetDevicePresenceResponse response);
}
