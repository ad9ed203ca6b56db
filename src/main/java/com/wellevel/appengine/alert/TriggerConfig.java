package com.wellevel.appengine.alert;

/**
 * TriggerConfig represents the configuration of an alert trigger: an action to be taken when an operation on an
 * attribute of a device or location, compared with a numeric or string threshold, evaluates to true.
 * 
 */
public class TriggerConfig {

	/**
	 * Not set when constructing a new trigger configuration; assigned when the trigger is created.
	 */
	private Integer triggerId;

	/**
	 * Numeric id of the device or location whose attribute is evaluated as part of the trigger operation.
	 **/
	private Integer deviceId;

	/**
	 * The type of alert or action taken when the trigger condition evaluates to true.
	 **/
	private String action;

	/** This represents the device or location attribute that is being evaluated as part of the trigger operation. */
	private String attrName;

	/**
	 * The operation evaluated as the condition for the trigger, with the attribute as first operand and the threshold
	 * as second operand.
	 */
	private String operation;

	/** Numeric threshold value (either threshold or stringThreshold should be null). */
	private Double threshold;

	/**
	 * String threshold value (either threshold or stringThreshold should be null).
	 */
	private String stringThreshold;

	/**
	 * The email address or phone number the trigger action sends alerts to.
	 */
	private String address;

	/**
	 * The message that will be sent when the trigger is fired.
	 */
	private String msg;

	/**
	 * Make trigger self-disarm after firing.
	 */
	private Boolean autoDisarm;

	/**
	 * Make trigger self-delete after firing.
	 */
	private Boolean autoDelete;

	/**
	 * Make trigger self-disable after firing.
	 */
	private Boolean autoDisable;

	/**
	 * Whether the trigger should be actively evaluated for activation.
	 **/
	private Boolean enable;

	/**
	 * The target device attribute operated upon when the action sets a device attribute value.
	 * 
	 **/
	private TargetDeviceAttribute targetDeviceAttributes;

	/**
	 * triggerId is not a parameter; it stays null until setTriggerId is called. Every other
	 * argument may be null, including the boxed flags and thresholds.
	 */
	public TriggerConfig(Integer deviceId, String action,
			String attrName, String operation, Double threshold,
			String stringThreshold, String address, String msg,
			Boolean autoDisarm, Boolean autoDelete, Boolean autoDisable,
			Boolean enable, TargetDeviceAttribute targetDeviceAttributes) {

		this.deviceId = deviceId;
		this.action = action;
		this.attrName = attrName;
		this.operation = operation;
		this.threshold = threshold;
		this.stringThreshold = stringThreshold;
		this.address = address;
		this.msg = msg;
		this.autoDisarm = autoDisarm;
		this.autoDelete = autoDelete;
		this.autoDisable = autoDisable;
		this.enable = enable;
		this.targetDeviceAttributes = targetDeviceAttributes;
	}

	/**
	 * @return the triggerId
	 */
	public Integer getTriggerId() {
		// Null until setTriggerId is called, because the constructor never assigns it.
		return triggerId;
	}

	/**
	 * @param triggerId
	 *            the triggerId to set
	 */
	public void setTriggerId(Integer triggerId) {
		this.triggerId = triggerId;
	}

	/**
	 * @return the deviceId
	 */
	public Integer getDeviceId() {
		// May be null if the constructor got null. Unboxing the result into an int would then
		// throw NullPointerException.
		return deviceId;
	}

	/**
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId(int deviceId) {
		// Takes a primitive, so this setter can never put deviceId back to null.
		this.deviceId = deviceId;
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @return the attrName
	 */
	public String getAttrName() {
		return attrName;
	}

	/**
	 * @param attrName
	 *            the attrName to set
	 */
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	/**
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}

	/**
	 * @param operation
	 *            the operation to set
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * @return the threshold
	 */
	public Double getThreshold() {
		return threshold;
	}

	/**
	 * @param threshold
	 *            the threshold to set
	 */
	public void setThreshold(double threshold) {
		// After this call threshold is never null. Clear stringThreshold as well if only one
		// threshold should be set.
		this.threshold = threshold;
	}

	/**
	 * @return the stringThreshold
	 */
	public String getStringThreshold() {
		return stringThreshold;
	}

	/**
	 * @param stringThreshold
	 *            the stringThreshold to set
	 */
	public void setStringThreshold(String stringThreshold) {
		this.stringThreshold = stringThreshold;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * @return the autoDisarm
	 */
	public Boolean getAutoDisarm() {
		return autoDisarm;
	}

	/**
	 * @param autoDisarm
	 *            the autoDisarm to set
	 */
	public void setAutoDisarm(boolean autoDisarm) {
		// This and the other primitive boolean setters cannot restore a null that the constructor
		// may have stored.
		this.autoDisarm = autoDisarm;
	}

	/**
	 * @return the autoDelete
	 */
	public Boolean getAutoDelete() {
		return autoDelete;
	}

	/**
	 * @param autoDelete
	 *            the autoDelete to set
	 */
	public void setAutoDelete(boolean autoDelete) {
		this.autoDelete = autoDelete;
	}

	/**
	 * @return the autoDisable
	 */
	public Boolean getAutoDisable() {
		return autoDisable;
	}

	/**
	 * @param autoDisable
	 *            the autoDisable to set
	 */
	public void setAutoDisable(boolean autoDisable) {
		this.autoDisable = autoDisable;
	}

	/**
	 * @return the enable
	 */
	public Boolean getEnable() {
		// Null when the constructor got null. Unboxing it into a boolean throws
		// NullPointerException.
		return enable;
	}

	/**
	 * @param enable
	 *            the enable to set
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * @return the targetDeviceAttributes
	 */
	public TargetDeviceAttribute getTargetDeviceAttributes() {
		// Null unless the action sets a device attribute value and a target was supplied.
		return targetDeviceAttributes;
	}

	/**
	 * @param targetDeviceAttributes
	 *            the targetDeviceAttributes to set
	 */
	public void setTargetDeviceAttributes(
			TargetDeviceAttribute targetDeviceAttributes) {
		this.targetDeviceAttributes = targetDeviceAttributes;
	}
}
