package com.wellevel.appengine.alert.response;

import org.simpleframework.xml.Element;

@Element(name = "targetAttributesList")
public class XMLTargetAttribute {

    /**
     * Device trigger id.
     */
    @Element(required = true)
    protected Integer deviceTriggerID;
    /**
     * Device ID of the targeted device.
     */
    @Element(required = true)
    protected Integer deviceID;
    /**
     * Attribute Name of the targeted device.
     */
    @Element(required = true)
    protected String attributeName;
    /**
     * Value of the targeted attribute.
     */
    @Element(required = true)
    protected String value;

    /**
     * Gets the value of the deviceTriggerID property.
     */
    public Integer getDeviceTriggerId() {
        // Element names follow the fields, so the XML uses deviceTriggerID and deviceID even
        // though the getters spell it Id.
        return deviceTriggerID;
    }

    /**
     * Gets the value of the deviceId property.
     */
    public Integer getDeviceId() {
        return deviceID;
    }

    /**
     * Gets the value of the attributeName property.
     */
    public String getAttributeName() {
        return attributeName;
    }

    /**
     * Gets the value of the value property.
     */
    public String getAttributeValue() {
        return value;
    }

    /**
     * Formats the target as "deviceId,attributeName:value".
     */
    public String getTargetAttrString() {
        // Null fields print as "null". For example, device 12, attribute temp and value 30 give
        // "12,temp:30".
        return deviceID + "," + attributeName + ":" + value;
    }
}
