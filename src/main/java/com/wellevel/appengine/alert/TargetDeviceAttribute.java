package com.wellevel.appengine.alert;

/**
 * This class object contains - deviceID : a device that will be operated upon if the trigger conditions are met
 * attributeName : an attribute of the device to be targeted by the trigger attributeValue : an allowable attribute
 * value for the targeted attribute
 */
public class TargetDeviceAttribute {

	private int mDeviceId;
	private String mAttributeName;
	private String mAttributeValue;

	public TargetDeviceAttribute(int inDeviceId, String inAttributeName, String inAttributeValue) {
		this.mDeviceId = inDeviceId;
		this.mAttributeName = inAttributeName;
		this.mAttributeValue = inAttributeValue;
	}

	public int getDeviceId() {
		return this.mDeviceId;
	}

	public String getAttributeName() {
		return this.mAttributeName;
	}

	public String getAttributeValue() {
		return this.mAttributeValue;
	}

	/**
	 * Serialize the device, attribute, and value into a string for usage in an API call.
	 *
	 * @return string in the form "deviceId,attributeName:attributeValue"
	 */
	public String getTargetDeviceAttrString() {
		// Example: device 12, attribute "power", value "on" gives "12,power:on". Parts are joined
		// as is, with no escaping; a null name or value appears as the text "null".
		return this.mDeviceId + "," + this.mAttributeName + ":" + this.mAttributeValue;
	}
}
