package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * The Interface ActivateUserSuccessCallback.
 */
public interface ActivateUserSuccessCallback extends ReturnCodeCallback {
}
