package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.alert.response.UpdateDeviceResponse;

/**
 * Interface definition for a callback to be invoked when updateDevice service is successful.
 * 
 */
public interface UpdateDeviceSuccessCallback {

	/**
	 * This method will be invoked when the device is successfully updated.
	 *
	 * @param updateDeviceResponse  An instance of {@link UpdateDeviceResponse}.
	 */
	void onResponse(UpdateDeviceResponse updateDeviceResponse);

}
