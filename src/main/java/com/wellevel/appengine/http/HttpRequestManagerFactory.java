package com.wellevel.appengine.http;

import com.wellevel.appengine.http.impl.HttpRequestManager;

/**
 *         HttpRequestManagerFactory
 *         Provides a factory to generate request managers.
 */
public class HttpRequestManagerFactory {
	/**
     * @param utilityType Type of manager class needed.
     * @return Instantiated manager class.
     */
	public static IHttpRequestManager getHttpRequestManager(String utilityType) {
		// Every call returns a new HttpRequestManager, whatever utilityType holds.
		return new HttpRequestManager();
	}
}
