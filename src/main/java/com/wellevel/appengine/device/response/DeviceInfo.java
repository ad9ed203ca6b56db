package com.wellevel.appengine.device.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Inline lists of this type, as in GetDeviceListResponse, match elements named devList.
 */
@Root(name = "devList")
public class DeviceInfo {

	/**
	 * These four elements are required and a missing one fails parsing. devId and typeId are
	 * primitives.
	 */
	@Element(required = true)
	protected int devId;
	@Element(required = true)
	protected String devName;
	@Element(required = true)
	protected int typeId;
	@Element(required = true)
	protected String sleepMode;
	/**
	 * appID and userID are optional and read as null when absent.
	 */
	@Element(required = false)
	protected Integer appID;
	@Element(required = false)
	protected Integer userID;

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

	/**
	 * Gets the value of the devName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDevName() {
		return devName;
	}

	/**
	 * Sets the value of the devName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDevName(String value) {
		this.devName = value;
	}

	/**
	 * Gets the value of the typeId property.
	 * 
	 */
	public int getTypeId() {
		return typeId;
	}

	/**
	 * Sets the value of the typeId property.
	 * 
	 */
	public void setTypeId(int value) {
		this.typeId = value;
	}

	/**
	 * Gets the value of the sleepMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSleepMode() {
		return sleepMode;
	}

	/**
	 * Sets the value of the sleepMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSleepMode(String value) {
		this.sleepMode = value;
	}

	/**
	 * Gets the value of the appID property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getAppID() {
		return appID;
	}

	/**
	 * Sets the value of the appID property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setAppID(Integer value) {
		this.appID = value;
	}

	/**
	 * Gets the value of the userID property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getUserID() {
		return userID;
	}

	/**
	 * Sets the value of the userID property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setUserID(Integer value) {
		this.userID = value;
	}

}
