/*
 * Builds a Volley string request whose headers, body bytes and body content type are fixed when it
 * is built. Volley asks the request for these three values as it sends, and each override gives
 * the stored value or hands the question to StringRequest when it is null.
 */
package com.wellevel.appengine.http.impl;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley StringRequest that also carries headers, a body and its content type. Any of them may
 * be null, in which case Volley's default is used.
 */
public class StringRequestCustom extends StringRequest {

    /**
     * getHeaders returns this same map object, so later changes through the caller's reference
     * also reach the request.
     */
    private final HashMap<String, String> mHeaders;
    private final String mBody;
    private final String mContentType;

    public StringRequestCustom(int method, String url, HashMap<String, String> headers, String body, String contentType,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.mHeaders = headers;
        this.mBody = body;
        this.mContentType = contentType;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (mHeaders == null) {
            return super.getHeaders();
        }
        return mHeaders;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mBody == null) {
            return super.getBody();
        }
        try {
            // The body is sent as UTF-8 bytes whatever charset contentType names; for example "é"
            // becomes two bytes.
            return mBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the default charset is
            // not expected to run.
            return mBody.getBytes();
        }
    }

    @Override
    public String getBodyContentType() {
        if (mContentType == null) {
            return super.getBodyContentType();
        }
        return mContentType;
    }
}
