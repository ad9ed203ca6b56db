package com.wellevel.appengine.device.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * Success call back interface for the invocation of the device management
 * asynchronous operation updateDevice.
 */
public interface UpdateDeviceSuccessCallback extends ReturnCodeCallback {
}
