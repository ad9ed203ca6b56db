package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.callback.ReturnCodeCallback;

/**
 * Interface definition for a callback to be invoked when <i>updateApplicationConfiguration</i> is successful and has updated the applicationConfiguration.
 *
 */
public interface UpdateApplicationConfigurationSuccessCallback extends ReturnCodeCallback {

}
