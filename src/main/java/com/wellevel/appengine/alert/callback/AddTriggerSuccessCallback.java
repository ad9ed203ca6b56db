package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.alert.response.AddTriggerResponse;

/**
 * Interface definition for a callback to be invoked when <i>addTrigger </i> request successful .
 * 
 */
public interface AddTriggerSuccessCallback {

	/**
	 * This method will be invoked when the service is able to successfully validate all parameters of the request and add the trigger.
	 *
	 * @param addTriggerResponse {@link AddTriggerResponse}
	 */
	void onResponse(AddTriggerResponse addTriggerResponse);

}
