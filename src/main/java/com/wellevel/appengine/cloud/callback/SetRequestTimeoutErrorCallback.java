package com.wellevel.appengine.cloud.callback;

/**
 * This callback is used as callback block to  {@link com.wellevel.appengine.cloud.CloudMgmt#setHTTPRequestTimeout(SetRequestTimeoutSuccessCallback, SetRequestTimeoutErrorCallback, int)} API.
 * <p>
 * Application needs to override and implement onResponse(), which will be invoked when the provided Request (HTTP/API) Timeout is less than 1.
 * </p>
 */
@SuppressWarnings("unused")
public interface SetRequestTimeoutErrorCallback {
    //Application needs to override and implement onResponse(), when invalid value is provided
    void onResponse();
}
