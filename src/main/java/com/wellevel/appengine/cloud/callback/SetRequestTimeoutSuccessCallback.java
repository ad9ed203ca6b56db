package com.wellevel.appengine.cloud.callback;

/**
 * This callback is used as callback block to  {@link com.wellevel.appengine.cloud.CloudMgmt#setHTTPRequestTimeout(SetRequestTimeoutSuccessCallback, SetRequestTimeoutErrorCallback, int)} API.
 * <p>
 * Application needs to override and implement onResponse(), which will be invoked if the Request (HTTP/API) Timeout is set to appropriate value.
 * </p>
 */
@SuppressWarnings("unused")
public interface SetRequestTimeoutSuccessCallback {
    //Application needs to override and implement onResponse()
    void onResponse();
}
