package com.wellevel.appengine.callback;

import com.wellevel.appengine.exception.WellevelError;

/**
 * Error-only counterpart of WellevelSuccessCallback; it receives the WellevelError when a call
 * fails.
 */
public interface WellevelErrorCallback {
    /**
     * Called when the call fails
     *
     * @param error the error
     */
    public void onResponse(WellevelError error);
}
