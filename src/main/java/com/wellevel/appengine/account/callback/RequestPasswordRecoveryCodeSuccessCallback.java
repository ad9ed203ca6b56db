package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * The Interface RequestPasswordRecoveryCodeSuccessCallback.
 */
public interface RequestPasswordRecoveryCodeSuccessCallback extends ReturnCodeCallback {
}
