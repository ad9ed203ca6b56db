package com.wellevel.appengine.http;

import android.net.Uri;
import android.util.Log;

import com.wellevel.appengine.Wellevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 *         HttpRequest
 *         Describes an HTTP request: its type, URL, headers and body.
 */
public class HttpRequest {

    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;

    public static final String BODY_CONTENT_TYPE_APP_JSON = "application/json";
    public static final String BODY_CONTENT_TYPE_APP_WWW_FORM_URL_ENC = "application/x-www-form-urlencoded";
    public static final String BODY_CONTENT_TYPE_TEXT = "text";

    private String baseUrl;
    private ArrayList<String> customURLParams = null;
    private String endPoint;
    private HashMap<String, String> requestParams;
    /**
     * -1 marks an unset type; getRequestType reports it as GET.
     */
    private int requestType = -1;
    /**
     * Cached result of getRequestUrl. The setters for custom URL params, endpoint, request params
     * and request type set it back to null so the next call rebuilds it.
     */
    private String url = null;
    private HashMap<String, String> headerParams = null;
    private String postBody = null;
    private String contentType = BODY_CONTENT_TYPE_TEXT;

    /**
     * Instantiates a new http request.
     *
     * @param endpoint         the endpoint
     * @param httpRequestParams the request params
     */
    public HttpRequest(String endpoint, HashMap<String, String> httpRequestParams) {
        setEndPoint(endpoint);
        setRequestParams(httpRequestParams);
    }

    /**
     * Instantiates a new http request.
     *
     * @param requestType       the HTTP[GET|POST|PUT|DELETE] request type.
     * @param baseUrl           the Wellevel base url
     * @param endpoint          the endpoint
     * @param httpRequestParams the request params
     */
    public HttpRequest(int requestType, String baseUrl, String endpoint, HashMap<String, String> httpRequestParams, HashMap<String, String> headerParams, String postBodyContentType) {
        setRequestType(requestType);
        setBaseUrl(baseUrl);
        // At this point customURLParams is the still-null field, so a request built this way takes
        // the version 1 URL form unless custom URL params are set later.
        setCustomURLParams(customURLParams);
        setEndPoint(endpoint);
        setRequestParams(httpRequestParams);
        setHeaderParams(headerParams);
        setContentType(postBodyContentType);
    }

    /**
     * Instantiates a new http request.
     *
     * @param requestType       the HTTP[GET|POST|PUT|DELETE] request type.
     * @param endpoint          the endpoint
     * @param httpRequestParams the request params
     */
    public HttpRequest(int requestType, String endpoint, HashMap<String, String> httpRequestParams) {
        setRequestType(requestType);
        setEndPoint(endpoint);
        setRequestParams(httpRequestParams);
    }

    /**
     * Instantiates a new http request.
     *
     * @param requestType       the HTTP[GET|POST|PUT|DELETE] request type.
     * @param customURLParams   String Ordered list containing any paths to append to the base url (usually
     *                          clientId/version strings).
     * @param endpoint          the endpoint
     * @param httpRequestParams the request params
     */
    public HttpRequest(int requestType, ArrayList<String>  customURLParams, String endpoint, HashMap<String, String> httpRequestParams, HashMap<String, String> headerParams, String postBody, String postBodyContentType) {
        setRequestType(requestType);
        setCustomURLParams(customURLParams);
        setEndPoint(endpoint);
        setRequestParams(httpRequestParams);
        setHeaderParams(headerParams);
        setPostBody(postBody);
        setContentType(postBodyContentType);
    }

    /**
     * Instantiates a new http request.
     *
     * @param requestType       HTTP[GET|POST|PUT|DELETE] request type
     * @param customURLParams   String Ordered list containing any paths to append to the base url (usually
     *                          clientId/version strings)
     * @param endpoint          endpoint (not the base URL)
     * @param httpRequestParams parameters to append to the URL
     * @param headerParams      headers to append to the HTTPRequest
     * @param postBodyParams    parameters to append to the message body of the request
     * @param postBodyContentType   body content type
     */
    public HttpRequest(int requestType, ArrayList<String>  customURLParams, String endpoint, HashMap<String, String> httpRequestParams, HashMap<String, String> headerParams, HashMap<String, String> postBodyParams, String postBodyContentType) {
        setRequestType(requestType);
        setCustomURLParams(customURLParams);
        setEndPoint(endpoint);
        setRequestParams(httpRequestParams);
        setHeaderParams(headerParams);
        // Throws if postBodyParams is null, because the helper iterates it directly.
        setPostBody(getStringBodyFromBodyParams(postBodyContentType, postBodyParams));
        setContentType(postBodyContentType);
    }

    /**
     * Gets the custom url params.
     *
     * @return the custom url params.
     */
    public ArrayList<String> getCustomURLParams() {
        return customURLParams;
    }

    /**
     * Sets the custom url params.
     *
     * @param customURLParams String[] list of custom parameters.
     */
    public void setCustomURLParams(ArrayList<String> customURLParams) {
        this.customURLParams = customURLParams;
        url = null;
    }

    /**
     * Gets the endpoint.
     *
     * @return the endpoint.
     */
    public String getEndPoint() {
        return endPoint;
    }

    /**
     * Sets the endpoint.
     *
     * @param endpoint the new endpoint.
     */
    public void setEndPoint(String endpoint) {
        this.endPoint = endpoint;
        url = null;
    }

    /**
     * Returns the baseUrl
     *
     * @return base url
     */
    public String getBaseUrl() {
        // The cloud URL is read on first use and kept, so later changes to it are not seen by this
        // request.
        if (baseUrl == null) {
            baseUrl = Wellevel.getInstance().getCloudUrl();
        }
        return baseUrl;
    }

    /**
     * Set the Base URL to something other than the default
     * @param url The url of the API you are hitting.
     */
    public void setBaseUrl(String url) {
        this.baseUrl = url;
        this.url = null;
    }

    /**
     * Get the Base V2 URL
     * @return base V2 url
     */
    public String getBaseV2Url(){
        return Wellevel.getInstance().getCloudV2Url();
    }

    /**
     * Gets the header params.
     *
     * @return the header params.
     */
    public HashMap<String, String> getHeaderParams() {
        return headerParams;
    }

    public void setHeaderParams(HashMap<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    public String getPostBody() {
        return postBody;
    }

    public void setPostBody(String postBody) {
        this.postBody = postBody;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Sets the params.
     *
     * @param requestParams the params.
     */
    public void setRequestParams(HashMap<String, String> requestParams) {
        this.requestParams = requestParams;
        url = null;
    }

    /**
     * Gets the params.
     *
     * @return the params.
     */
    public HashMap<String, String> getRequestParams() {
        return requestParams;
    }

    /**
     * Retrieve the full URL string to the endpoint this request uses.
     *
     * @return the full URL string.
     */
    public String getRequestUrl() {
        Log.i("TagUrlCall", getBaseUrl() + getEndPoint());
        if (url == null) {
            Uri.Builder uriBuilder = null;
            // Version 1 joins base URL and endpoint as plain strings, so the endpoint must carry
            // its own separator. Version 2 appends each custom param and then the endpoint as path
            // segments under the V2 URL, e.g. ["c", "v"] and "x" give "<v2 base>/c/v/x".
            switch (this.checkAPIVersion()) {
                case API_VERSION_1:
                    uriBuilder = Uri.parse(getBaseUrl() + getEndPoint()).buildUpon();
                    break;
                case API_VERSION_2:
                    uriBuilder = Uri.parse(getBaseV2Url()).buildUpon();
                    for (String customURLParam : customURLParams) {
                        uriBuilder.appendPath(customURLParam);
                    }
                    uriBuilder.appendPath(endPoint);
                    break;
                // Not reached, since checkAPIVersion returns only the two versions above.
                default:
                    break;
            }
            if (requestParams != null && requestParams.size() > 0) {
                // Copying into a TreeMap sorts the params by key, so the same map always yields
                // the same URL string whatever the HashMap order, e.g. {b=2, a=1} gives
                // "?a=1&b=2". equals and hashCode depend on this because they compare built URLs.
                TreeMap<String, String> _requestParams = new TreeMap<String, String>(requestParams);
                for (Map.Entry<String, String> requestParam : _requestParams.entrySet()) {
                    uriBuilder.appendQueryParameter(requestParam.getKey(), requestParam.getValue());
                }
            }
            // Only the login endpoints, matched case-insensitively, get the API key, and it is
            // added after all other query params.
            if ("systemLogin".equalsIgnoreCase(endPoint) || "userLogin".equalsIgnoreCase(endPoint)) {
                uriBuilder.appendQueryParameter("apikey", Wellevel.getInstance().getApiKey());
            }
            url = uriBuilder.build().toString();
        }
        return url;
    }

    /**
     * @return the http request type
     */
    public int getRequestType() {
        return requestType == -1 ? GET : requestType;
    }

    /**
     * @param requestType http request type
     */
    public void setRequestType(int requestType) {
        this.requestType = requestType;
        url = null;
    }

    protected static enum APIVersion {
        API_VERSION_1(1), API_VERSION_2(2);
        private int value;
        APIVersion(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
        public void setValue(int value) {
            this.value = value;
        }
    }
    /**
     * @return API version for an APIRequest based on the endpoint configuration.
     */
    protected APIVersion checkAPIVersion() {
        APIVersion version;
        // Any non-empty custom URL params list switches the request to the version 2 URL form.
        if (customURLParams == null || customURLParams.isEmpty()) {
            version = APIVersion.API_VERSION_1;
        } else {
            version = APIVersion.API_VERSION_2;
        }
        return version;
    }

    /**
     * Form-urlencoded bodies encode keys and values; any other type joins them as they are. Order
     * follows HashMap iteration. postBodyParams must not be null. An empty map gives "".
     */
    private static String getStringBodyFromBodyParams(String postBodyContentType, HashMap<String, String> postBodyParams) {
        //build string from body parameters
        StringBuilder postBodyStringBuilder = new StringBuilder();
        if (BODY_CONTENT_TYPE_APP_WWW_FORM_URL_ENC.equals(postBodyContentType)) {
            for (Map.Entry<String, String> entry : postBodyParams.entrySet()) {
                postBodyStringBuilder.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue())).append("&");
            }
        } else {
            for (Map.Entry<String, String> entry : postBodyParams.entrySet()) {
                postBodyStringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        int length = postBodyStringBuilder.length();
        // Removes the trailing "&", e.g. "a=1&b=2&" becomes "a=1&b=2". A non-empty body is always
        // at least two characters long.
        if (length > 1) {
            postBodyStringBuilder.deleteCharAt(length - 1);
        }
        return postBodyStringBuilder.toString();
    }

    /**
     * requestType is compared as stored, so an unset type (-1) does not equal an explicit GET.
     * Comparing URLs builds and caches them and writes a log line for each side.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;

        if (o instanceof HttpRequest) {
            HttpRequest that = (HttpRequest) o;
            isEqual = true;

            if (isEqual) {
                if (this.requestType == that.requestType) {
                    isEqual = true;
                } else {
                    isEqual = false;
                }
            }

            if (isEqual) {
                if (this.getRequestUrl() != null && that.getRequestUrl() != null) {
                    isEqual = this.getRequestUrl().equals(that.getRequestUrl());
                } else if ((this.getRequestUrl() != null && that.getRequestUrl() == null)
                        || (this.getRequestUrl() == null && that.getRequestUrl() != null)) {
                    isEqual = false;
                }
            }

            if (isEqual) {
                if (this.headerParams != null && that.headerParams != null) {
                    isEqual = this.headerParams.equals(that.headerParams);
                } else if ((this.headerParams != null && that.headerParams == null)
                        || (this.headerParams == null && that.headerParams != null)) {
                    isEqual = false;
                }
            }

            if (isEqual) {
                if (this.postBody != null && that.postBody != null) {
                    isEqual = this.postBody.equals(that.postBody);
                } else if ((this.postBody != null && that.postBody == null)
                        || (this.postBody == null && that.postBody != null)) {
                    isEqual = false;
                }
            }

            if (isEqual) {
                if (this.contentType != null && that.contentType != null) {
                    isEqual = this.contentType.equals(that.contentType);
                } else if ((this.contentType != null && that.contentType == null)
                        || (this.contentType == null && that.contentType != null)) {
                    isEqual = false;
                }
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal requests get equal hashes.
        int result = Integer.valueOf(requestType).hashCode();
        result *= getRequestUrl().hashCode() + 31;
        if (headerParams != null) {
            result *= headerParams.hashCode() + 31;
        }
        if (postBody != null) {
            result *= postBody.hashCode() + 31;
        }
        if (contentType != null) {
            result *= contentType.hashCode() + 31;
        }
        return result;
    }
}
