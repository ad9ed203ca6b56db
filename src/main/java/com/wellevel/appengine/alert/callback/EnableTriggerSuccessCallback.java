package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * Interface definition for a callback to be invoked when <i>enableTrigger</i> successful.
 *
 */
public interface EnableTriggerSuccessCallback extends ReturnCodeCallback {

}
