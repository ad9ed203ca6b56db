package com.wellevel.appengine.alert.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One entry of the inline trigList in GetTriggersListXMLResponse. Only triggerId, devId, action,
 * attrName, operation, address and disarmed are required; the other fields stay null when their
 * elements are absent.
 */
@Root(name = "trigList")
public class XMLTriggerInfo {
    /**
     * Trigger id.
     */
    @Element(required = true)
    protected Integer triggerId;
    /**
     * Device id.
     */
    @Element(required = true)
    protected Integer devId;
    /**
     * Action name.
     */
    @Element(required = true)
    protected String action;
    /**
     * Attribute Name Used in the trigger.
     */
    @Element(required = true)
    protected String attrName;
    /**
     * Operation Used in the trigger.
     */
    @Element(required = true)
    protected String operation;
    /**
     * Threshold Value Used in the trigger.
     */
    @Element(required = false)
    protected Double threshold;
    /**
     * stringThreshold Value Used in the trigger.
     */
    @Element(required = false)
    protected String stringThreshold;
    /**
     * Address used in the trigger.
     */
    @Element(required = true)
    protected String address;
    /**
     * Text message body to be included in the alert.
     */
    @Element(required = false)
    protected String msg;
    /**
     * Trigger is disarmed or not.
     */
    @Element(required = true)
    protected Boolean disarmed;
    /**
     * Autodisarm.
     */
    @Element(required = false)
    protected Boolean autoDisarm;
    /**
     * Autodelete.
     */
    @Element(required = false)
    protected Boolean autoDelete;
    /**
     * Autodisable.
     */
    @Element(required = false)
    protected Boolean autoDisable;
    /**
     * Trigger is enable or not.
     */
    @Element(required = false)
    protected Boolean enable;
    /**
     * Target specific data.
     */
    @Element(required = false)
    protected XMLTargetAttribute targetAttributesList;
    /**
     * Trigger configurations.
     */
    @Element(required = false)
    protected String configurations;

    /**
     * Gets the value of the triggerId property.
     */
    public Integer getTriggerId() {
        return triggerId;
    }

    /**
     * Gets the value of the devId property.
     */
    public Integer getDeviceId() {
        return devId;
    }

    /**
     * Gets the value of the action property.
     */
    public String getAction() {
        return action;
    }

    /**
     * Gets the value of the attrName property.
     */
    public String getAttrName() {
        return attrName;
    }

    /**
     * Gets the value of the operation property.
     */
    public String getOperation() {
        return operation;
    }

    /**
     * Gets the value of the threshold property.
     */
    public Double getThreshold() {
        // threshold and stringThreshold are both optional, so a trigger may carry either, neither
        // or both. Check each one for null.
        return threshold;
    }

    /**
     * Gets the value of the stringThreshold property.
     */
    public String getStringThreshold() {
        return stringThreshold;
    }

    /**
     * Gets the value of the address property.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Gets the value of the msg property.
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Gets the value of the disarmed property.
     */
    public Boolean getDisarmed() {
        return disarmed;
    }

    /**
     * Gets the value of the autoDisarm property.
     */
    public Boolean getAutoDisarm() {
        // Fields are wrapper types, so optional flags such as autoDisarm and enable come back
        // null, not false, when missing. Unbox only after a null check.
        return autoDisarm;
    }

    /**
     * Gets the value of the autoDelete property.
     */
    public Boolean getAutoDelete() {
        return autoDelete;
    }

    /**
     * Gets the value of the autoDisable property.
     */
    public Boolean getAutoDisable() {
        return autoDisable;
    }

    /**
     * Gets the value of the enable property.
     */
    public Boolean getEnable() {
        return enable;
    }

    /**
     * Gets the value of the targetAttributesList property.
     */
    public XMLTargetAttribute getTargetAttributes() {
        // Holds a single XMLTargetAttribute despite the list-like element name. It is null when
        // the element is absent.
        return targetAttributesList;
    }

    /**
     * Gets the value of the configurations property.
     */
    public String getConfigurations() {
        return configurations;
    }

    /**
     * The only setter in this class. The other fields have no setters and are filled by XML
     * parsing.
     */
    public void setConfigurations(String configurations) {
        this.configurations = configurations;
    }
}
