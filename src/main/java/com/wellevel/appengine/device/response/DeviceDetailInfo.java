package com.wellevel.appengine.device.response;

import com.wellevel.appengine.database.DeviceAttributesInfo;

/**
 * This class holds the details and the value of a device attribute.
 *
 * @see com.wellevel.appengine.database.DeviceAttributesInfo
 */
public class DeviceDetailInfo {

	private Integer deviceId;
	private String typeName;
	private String attrName;
	private String displayName;
	private Integer attrtype;
	private Integer persistent;
	private Integer timeSeries;
	private Integer global;
	private Integer tsValuetype;
	private Integer enumAlias;
	private String attrValue;
	private Long updTime;

	/**
	 * Takes every field as given; any of them may be null.
	 */
	public DeviceDetailInfo(Integer deviceId, String typeName,
			String attrName, String displayName, Integer attrtype,
			Integer persistent, Integer timeSeries, Integer global,
			Integer tsValuetype, Integer enumAlias, String attrValue,
			Long updTime) {
		this.deviceId = deviceId;
		this.typeName = typeName;
		this.attrName = attrName;
		this.displayName = displayName;
		this.attrtype = attrtype;
		this.persistent = persistent;
		this.timeSeries = timeSeries;
		this.global = global;
		this.tsValuetype = tsValuetype;
		this.enumAlias = enumAlias;
		this.attrValue = attrValue;
		this.updTime = updTime;
	}

	/**
	 * Copies only deviceId, typeName, attrName, attrValue and updTime; every other field is set to
	 * null.
	 */
	public DeviceDetailInfo(DeviceAttributesInfo deviceAttributesInfo) {
		deviceId = deviceAttributesInfo.getDeviceId();
		typeName = deviceAttributesInfo.getTypeName();
		attrName = deviceAttributesInfo.getAttrName();
		displayName = null;
		attrtype = null;
		persistent = null;
		timeSeries = null;
		global = null;
		tsValuetype = null;
		enumAlias = null;
		attrValue = deviceAttributesInfo.getAttrValue();
		updTime = deviceAttributesInfo.getUpdTime();
	}

	/**
	 * Returns the deviceId object.
	 *
	 * @return the deviceId
	 */
	public Integer getDeviceId() {

		return deviceId;
	}

	/**
	 * Returns the typeName object.
	 *
	 * @return the typeName
	 */
	public String getTypeName() {

		return typeName;
	}

	/**
	 * Returns the attrName object.
	 *
	 * @return the attrName
	 */
	public String getAttrName() {

		return attrName;
	}

	/**
	 * Returns the displayName object.
	 *
	 * @return the displayName
	 */
	public String getDisplayName() {

		return displayName;
	}

	/**
	 * Returns the attrtype object.
	 *
	 * @return the attrtype
	 */
	public Integer getAttrtype() {

		return attrtype;
	}

	/**
	 * Returns the persistent object.
	 *
	 * @return the persistent
	 */
	public Integer getPersistent() {

		return persistent;
	}

	/**
	 * Returns the timeSeries object.
	 *
	 * @return the timeSeries
	 */
	public Integer getTimeSeries() {

		return timeSeries;
	}

	/**
	 * Returns the global object.
	 *
	 * @return the global
	 */
	public Integer getGlobal() {

		return global;
	}

	/**
	 * Returns the tsValuetype object.
	 *
	 * @return the tsValuetype
	 */
	public Integer getTsValuetype() {

		return tsValuetype;
	}

	/**
	 * Returns the enumAlias object.
	 *
	 * @return the enumAlias
	 */
	public Integer getEnumAlias() {

		return enumAlias;
	}

	/**
	 * Returns the attrValue object.
	 *
	 * @return the attrValue
	 */
	public String getAttrValue() {

		return attrValue;
	}

	/**
	 * Returns the updTime object.
	 *
	 * @return the updTime
	 */
	public Long getUpdTime() {

		return updTime;
	}

	/**
	 * Identifies an attribute by type and name joined with a comma: typeName "T1" and attrName
	 * "temp" give "T1,temp". A null part appears as "null".
	 */
	public String getKey() {

		return this.typeName + "," + this.attrName;
	}

	@Override
	public String toString() {
		// Null fields print as "null".
		return "DeviceDetailInfo [deviceId=" + deviceId + ", typeName="
				+ typeName + ", attrName=" + attrName + ", displayName="
				+ displayName + ", attrtype=" + attrtype + ", persistent="
				+ persistent + ", timeSeries=" + timeSeries + ", global="
				+ global + ", tsValuetype=" + tsValuetype + ", enumAlias="
				+ enumAlias + ", attrValue=" + attrValue + ", updTime="
				+ updTime + "]";
	}

}
