package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.alert.response.IsMobilePhoneRegisteredResponse;

/**
 * Interface definition for a callback to be invoked when the registration status of a mobile device is retrieved.
 * 
 */
public interface IsMobilePhoneRegisteredSuccessCallback {

	/**
	 * This method will be invoked when the mobile device status is successfully retrieved.
	 *
	 * @param isMobilePhoneRegisteredResponse  An instance of {@link IsMobilePhoneRegisteredResponse}.
	 */
	void onResponse(IsMobilePhoneRegisteredResponse isMobilePhoneRegisteredResponse);

}
