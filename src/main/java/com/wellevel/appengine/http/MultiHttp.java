/*
 * Builds the request URL as the base URL plus the endpoint, adding query parameters from its own
 * MultiMap in that map's iteration order. The parent class sorts its parameters and caches the
 * URL. This override does neither: it rebuilds the URL on every call and never uses custom URL
 * path segments.
 */
package com.wellevel.appengine.http;

import android.net.Uri;
import android.util.Log;

import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.utils.MultiMap;

import java.util.Map;

public class MultiHttp extends HttpRequest {
	
	private MultiMap<String, String> mRequestParams;

	/**
	 * Instantiates a new http request.
	 *
	 * @param endpoint
	 *            the endpoint
	 * @param httpRequestParams
	 *            the request params
	 */
	public MultiHttp(String endpoint, MultiMap<String,String> httpRequestParams) {
		// The parent gets null params, so the parameters live only in mRequestParams.
		super(endpoint, null);
		mRequestParams = httpRequestParams;
	}
	
	@Override
	public String getRequestUrl() {
		Log.i("TagUrlCall", getBaseUrl() + getEndPoint());
		Uri.Builder uriBuilder = Uri.parse(getBaseUrl() + getEndPoint()).buildUpon();
		if (mRequestParams != null && mRequestParams.size() > 0) {
			for (Map.Entry<String,String> requestParam : mRequestParams.entrySet()) {
				uriBuilder.appendQueryParameter(requestParam.getKey(),
						requestParam.getValue());
			}
		}
		// Login endpoints also get the API key appended, the same rule the parent class applies.
		if ("systemLogin".equalsIgnoreCase(getEndPoint())
				|| "userLogin".equalsIgnoreCase(getEndPoint())) {
			uriBuilder.appendQueryParameter("apikey", Wellevel.getInstance()
					.getApiKey());
		}

		return uriBuilder.build().toString();
	}
}
