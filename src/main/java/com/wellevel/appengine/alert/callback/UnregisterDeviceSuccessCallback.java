package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.alert.response.UnregisterDeviceResponse;

/**
 * Interface definition for a callback to be invoked when a mobile device is unregistered successfully.
 * 
 */
public interface UnregisterDeviceSuccessCallback {

	/**
	 * This method will be invoked when the device is successfully unregistered.
	 *
	 * @param unregisterDeviceResponse  An instance of {@link UnregisterDeviceResponse}.
	 */
	void onResponse(UnregisterDeviceResponse unregisterDeviceResponse);

}
