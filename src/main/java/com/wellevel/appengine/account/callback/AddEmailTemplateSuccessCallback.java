package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * The Interface AddEmailTemplateSuccessCallback.
 */
public interface AddEmailTemplateSuccessCallback extends ReturnCodeCallback {
}
