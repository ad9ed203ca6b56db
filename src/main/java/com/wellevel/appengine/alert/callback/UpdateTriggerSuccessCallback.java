package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * Interface definition for a callback to be invoked when updateTrigger Successful.
 *
 */
public interface UpdateTriggerSuccessCallback extends ReturnCodeCallback {

}
