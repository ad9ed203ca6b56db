package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * Interface definition for a callback to be invoked when <i>removeTriggersByDeviceId</i> is successful and has removed the Triggers for a particular device.
 *
 */
public interface RemoveTriggerByDeviceSuccessCallback extends ReturnCodeCallback {

}
