/*
 * Holds the process-wide Volley timeout and retry count that HttpRequestManager reads for each
 * request it builds.
 */
package com.wellevel.appengine.http.impl;

/**
 * Class to configure Volley related variables. 
 * Currently supports setting request timeout.
 */
public class VolleyConfigurator {

	public static final int DEFAULT_MAX_RETRIES = 0;
	
	private static VolleyConfigurator volleyConfigurator = new VolleyConfigurator();
	
	/**
	 * Milliseconds; it is read as each request is built, so a change affects only later requests.
	 */
	private int requestTimeout = 2500;
	
	public static VolleyConfigurator getInstance () {
		return volleyConfigurator;
	}
	
	private VolleyConfigurator () {}
	
	public int getRequestTimeout() {
		return requestTimeout;
	}

	public void setRequestTimeout(int requestTimeout) {
		this.requestTimeout = requestTimeout;
	}
}
