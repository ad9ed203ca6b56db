/*
 * Sends each HttpRequest through one shared Volley queue, turning every outcome into a call on the
 * given IHttpResponseHandler. performRequest first checks the network, then rejects any request
 * equal to one still in flight. It then registers the request in a static in-flight set and
 * enqueues a string request with a retry policy. Both Volley listeners remove the request from
 * that set before reporting. The error listener maps Volley failures to WellevelError codes. The
 * queue is created lazily from the Wellevel context and shared by every instance.
 */
package com.wellevel.appengine.http.impl;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.R;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.http.HttpRequest;
import com.wellevel.appengine.http.IHttpRequestManager;
import com.wellevel.appengine.http.IHttpResponseHandler;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.Logger;

import java.util.HashSet;

/**
 * Class used for making http requests
 */
public class HttpRequestManager implements IHttpRequestManager {

    /**
     * Shared by all instances; built on first use by getRequestQueue, so read it only through that
     * method.
     */
    private static RequestQueue mRequestQueue;
    
    /* Set of currently running requests. 
       Volley provides many features like request queuing and cancelling etc. 
       but we need to track the current running requests to prevent making duplicate requests */
    private final static HashSet<HttpRequest> mQueuedHTTPRequestSet = new HashSet<HttpRequest>();

    /*
     * (non-JSDoc)
     *      
     * @see com.wellevel.appengine.http.IHttpRequestManager#performRequest
     */
    @Override
    public void performRequest(final HttpRequest request, final IHttpResponseHandler responseHandler) {
        // Checked before the request enters the set, so this early return leaves nothing to remove
        // later.
        if (!CommonUtils.isNetworkAvailable(false)) {
            responseHandler.handleError(new WellevelError(ErrorCodes.NO_NETWORK, CommonUtils.getString(R.string.no_network_available)));
            return;
        }

        // A quick rejection before the listeners are built; the add under the lock below is what
        // finally decides.
        if (mQueuedHTTPRequestSet.contains(request)) {
            responseHandler.handleError(new WellevelError(ErrorCodes.REQUEST_CANCELLED_DUPLICATE, CommonUtils
					.getString(R.string.request_cancelled_duplicate)));
            return;
        }

        Response.Listener<String> responseListener = new Response.Listener<String>() {
    		
            @Override
            public void onResponse(String res) {
                // Removed before the handler runs, so a handler that re-sends the same request is
                // not rejected as a duplicate.
                synchronized (mQueuedHTTPRequestSet) {
                    mQueuedHTTPRequestSet.remove(request);
                }

                responseHandler.handleResponse(res);
            }

        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                synchronized (mQueuedHTTPRequestSet) {
                    mQueuedHTTPRequestSet.remove(request);
                }

                // Assigned once by whichever branch below matches, then passed to the handler at
                // the end.
                WellevelError ex = null;
                if (error == null) {
                	Logger.e("AppEngineLog", "Empty Error encountered during http request");
                    ex = new WellevelError(ErrorCodes.NETWORK_EMPTY_RESPONSE, CommonUtils.getString(R.string.empty_error_response));
                    responseHandler.handleError(ex);
                    return;
                }
                
                Throwable cause = null;
                // A placeholder cause keeps the string joins below and cause.getLocalizedMessage()
                // from failing when Volley gave no cause.
                if (error.getCause() == null) {
                    cause = new Throwable(CommonUtils.getString(R.string.error_cause_unknown));
                } else {
                    cause = error.getCause();
                }

                // Order matters: a timeout is reported as such even if other fields are missing,
                // and the body is read only when a network response exists.
                if (error instanceof TimeoutError) {
                    Logger.e("AppEngineLog", "Timeout Error encountered during http request \n" + cause);
                    ex = new WellevelError(ErrorCodes.NETWORK_TIMEOUT_ERROR, CommonUtils.getString(R.string.http_error_timeout) + cause);
                } else if (error.networkResponse == null) {
                	Logger.e("AppEngineLog", "Empty network response for http request \n" + cause);
                    ex = new WellevelError(ErrorCodes.NETWORK_EMPTY_RESPONSE, CommonUtils.getString(R.string.http_error_empty_response) + cause);
                } else {
                    String err = new String(error.networkResponse.data);
                    Logger.e("AppEngineLog", "Error while sending http request \n" + err, cause);
                    if (!TextUtils.isEmpty(err)) {
                        // A non-empty server body becomes the message with the raw HTTP status as
                        // the code, so the response handler can parse fault text out of it.
                        ex = new WellevelError(error.networkResponse.statusCode, err);
                    } else {
                        // An empty body shifts the status into a separate range, e.g. status 404
                        // gives code 5404 with the prefix string plus the cause's message.
                        ex = new WellevelError(5000 + error.networkResponse.statusCode, 
                                CommonUtils.getString(R.string.http_error_prefix) + cause.getLocalizedMessage());
                    }
                }
                responseHandler.handleError(ex);
            }
            
        };

        synchronized (mQueuedHTTPRequestSet) {
			// add returns false when an equal request is already present, and checking and
			// enqueuing happen under one lock, so two threads cannot both send the same request.
			boolean inserted = mQueuedHTTPRequestSet.add(request);
            if (inserted) {
                StringRequestCustom httpRequest = new StringRequestCustom(request.getRequestType(),
                        request.getRequestUrl(), request.getHeaderParams(), 
                        request.getPostBody(), request.getContentType(), 
                        responseListener, errorListener);
                // The timeout comes from VolleyConfigurator; with a backoff multiplier of 1.0,
                // Volley doubles the timeout on each retry.
                httpRequest.setRetryPolicy(new DefaultRetryPolicy(VolleyConfigurator.getInstance().getRequestTimeout(), VolleyConfigurator.DEFAULT_MAX_RETRIES, 1.0f));
                getRequestQueue().add(httpRequest);
            } else {
                responseHandler.handleError(new WellevelError(ErrorCodes.REQUEST_CANCELLED_DUPLICATE, CommonUtils.getString(R.string.request_cancelled_duplicate)));
            }
        }
    }

    /**
     * Returns an instance of the request queue.  If one is not available,
     * then one will be created else the existing instance is returned.
     * @return RequestQueue
     */
    public static synchronized RequestQueue getRequestQueue() {
        // Built once from the Wellevel context. The method is synchronized so concurrent first
        // calls share one queue.
        if (mRequestQueue == null) {
            Context ctx = Wellevel.getInstance().getContext();
            mRequestQueue = Volley.newRequestQueue(ctx);
        }

        return mRequestQueue;
    }

}
