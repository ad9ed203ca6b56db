package com.wellevel.appengine.callback;

import com.wellevel.appengine.WellevelResponse;

/**
 * Success-only listener; pair it with WellevelErrorCallback to be told about failures.
 */
public interface WellevelSuccessCallback {
    /**
     * Called when the call to the Wellevel server succeeds
     * @param response the success response
     */
    public void onResponse(WellevelResponse response);
}
