package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * Interface definition for a callback to be invoked when <i>removeTriggers</i> is successful and has removed all triggers.
 *
 */
public interface RemoveTriggersSuccessCallback extends ReturnCodeCallback {

}
