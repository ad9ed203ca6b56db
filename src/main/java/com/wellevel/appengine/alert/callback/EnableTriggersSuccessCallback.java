package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * Interface definition for a callback to be invoked when <i>enableTriggers</i> Successful.
 *
 */
public interface EnableTriggersSuccessCallback extends ReturnCodeCallback {

}
