package com.wellevel.appengine.http;

import com.wellevel.appengine.exception.WellevelError;

/**
 *         IHttpResponseHandler
 *         Interface to receive results from API calls.
 */
public interface IHttpResponseHandler {

    /**
     * An API call's outcome reaches the caller through one of these two methods.
     */
    void handleError(WellevelError error);

    void handleResponse(String response);
}
