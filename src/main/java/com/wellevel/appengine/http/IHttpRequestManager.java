package com.wellevel.appengine.http;

/**
 *         IHttpRequestManager
 *         Interface for managing HTTP requests.
 */
public interface IHttpRequestManager {
    /**
     * Implementations deliver the outcome of request to responseHandler.
     */
    void performRequest(HttpRequest request, IHttpResponseHandler responseHandler);
}
