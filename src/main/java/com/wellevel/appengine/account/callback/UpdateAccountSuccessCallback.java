package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * The Interface UpdateAccountSuccessCallback.
 */
public interface UpdateAccountSuccessCallback extends ReturnCodeCallback {
}
