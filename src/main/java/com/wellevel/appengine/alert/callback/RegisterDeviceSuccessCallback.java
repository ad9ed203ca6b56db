package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.alert.response.RegisterDeviceResponse;

/**
 * Interface definition for a callback to be invoked when a mobile device is registered successfully.
 * 
 */
public interface RegisterDeviceSuccessCallback {

	/**
	 * This method will be invoked when the device is successfully registered.
	 *
	 * @param registerDeviceResponse  An instance of {@link RegisterDeviceResponse}.
	 */
	void onResponse(RegisterDeviceResponse registerDeviceResponse);

}
