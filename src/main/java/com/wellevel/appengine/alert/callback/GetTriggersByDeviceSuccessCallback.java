package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.alert.response.GetTriggersListResponse;

/**
 * Interface definition for a callback to be invoked when <i>getTriggersByDeviceId</i> is successful and has retrieved the triggers for an particular device.
 *
 */
public interface GetTriggersByDeviceSuccessCallback {

	/**
	 * This method will be invoked when the triggers list for particular device are retrieved successfully.
	 *
	 * @param getTriggersListResponse  An instance of {@link GetTriggersListResponse}.
	 */
	void onResponse(GetTriggersListResponse getTriggersListResponse);

}
