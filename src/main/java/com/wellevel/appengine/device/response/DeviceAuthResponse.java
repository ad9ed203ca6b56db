package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "deviceAuthResponse")
public class DeviceAuthResponse extends WellevelResponse {

	private static final long serialVersionUID = -679351855541505706L;
	/**
	 * Required, so a response without devId fails to parse. Being a primitive int, it is never
	 * null.
	 */
	@Element(required = true)
	protected int devId;

	/**
	 * Gets the value of the devId property.
	 * 
	 */
	public int getDevId() {
		return devId;
	}

	/**
	 * Sets the value of the devId property.
	 * 
	 */
	public void setDevId(int value) {
		this.devId = value;
	}

}
