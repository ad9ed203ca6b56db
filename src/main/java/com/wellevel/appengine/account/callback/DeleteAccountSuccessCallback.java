package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * The Interface DeleteAccountSuccessCallback.
 */
public interface DeleteAccountSuccessCallback extends ReturnCodeCallback {
}
