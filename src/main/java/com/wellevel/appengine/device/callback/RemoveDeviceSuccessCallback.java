/*
 * Adds nothing to ReturnCodeCallback; it only names the removal-success type.
 */
package com.wellevel.appengine.device.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

public interface RemoveDeviceSuccessCallback extends ReturnCodeCallback {
}
