package com.wellevel.appengine.alert.callback;

import com.wellevel.appengine.alert.response.GetTriggersListResponse;

/**
 * Interface definition for a callback to be invoked when <i>getTriggers</i> is successful and has retrieved all triggers set.
 *
 */
public interface GetTriggersSuccessCallback {
	
	/**
	 * This method is invoked when the triggers list for all triggers are retrieved successfully.
	 *
	 * @param getTriggersListResponse  An instance of {@link GetTriggersListResponse}.
	 */
	void onResponse(GetTriggersListResponse getTriggersListResponse);

}
