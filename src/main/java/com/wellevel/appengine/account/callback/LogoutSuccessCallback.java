package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * The Interface LogoutSuccessCallback.
 */
public interface LogoutSuccessCallback extends ReturnCodeCallback {
}
