package com.wellevel.appengine.callback;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.exception.WellevelError;

/**
 * A single listener for both outcomes: onData receives the response and onError receives the
 * error.
 */
public interface WellevelResponseCallback {
    /**
     * Called when the call to the Wellevel server succeeds
     * @param response the success response
     */
    public void onData(WellevelResponse response);
    /**
     * Called when the call fails
     * @param error the error
     */
    public void onError(WellevelError error);
}
