package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * Interface definition for a callback to be invoked when <i>removeTrigger</i> is successful and has removed the Trigger.
 *
 */
public interface RemoveTriggerSuccessCallback extends ReturnCodeCallback {

}
