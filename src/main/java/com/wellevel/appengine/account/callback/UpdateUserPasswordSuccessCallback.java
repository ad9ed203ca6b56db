package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * The Interface UpdateUserPasswordSuccessCallback.
 */
public interface UpdateUserPasswordSuccessCallback extends ReturnCodeCallback {
}
