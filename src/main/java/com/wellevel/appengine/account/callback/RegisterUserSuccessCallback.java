package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * The Interface RegisterUserSuccessCallback.
 */
public interface RegisterUserSuccessCallback extends ReturnCodeCallback {
}
