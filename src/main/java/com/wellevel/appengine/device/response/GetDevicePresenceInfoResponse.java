package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Holds the response information of a device presence info request.
 */
@Root(name = "getDevicePresenceInfoResponse")
public class GetDevicePresenceInfoResponse extends WellevelResponse {
	private static final long serialVersionUID = 7536253626349922758L;
	/**
	 * Required element, so parsing fails if it is absent. It is a primitive int, unlike the
	 * Integer state in GetDevicePresenceResponse.
	 */
	@Element(required = true)
	protected int state;

	/**
	 * Gets the value of the state property.
	 * 
	 */
	public int getState() {
		return state;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 */
	public void setState(int value) {
		this.state = value;
	}

}
