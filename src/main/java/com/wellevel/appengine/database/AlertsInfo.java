package com.wellevel.appengine.database;

import com.wellevel.appengine.alert.TargetDeviceAttribute;

/**
 * Row model for the Alerts table. Fields are boxed so null can mean "never set". The short
 * constructor leaves threshold, stringThreshold, every flag and targetDeviceAttributes null.
 */
public class AlertsInfo {
	private Integer id, userId, deviceId;
	private String action, attrName, operation, stringThreshold, address, msg;
	private Double threshold;
	private Boolean autoDisarm, disarmed, autoDelete, autoDisable, enable;
	private String targetDeviceAttributes;

	/**
	 * deviceId comes before userId here, the reverse of the field order. Both are Integer, so the
	 * compiler will not catch a swap.
	 */
	public AlertsInfo(Integer id, Integer deviceId, Integer userId, String action, String attrName, String operation, String address, String msg) {
		super();
		this.id = id;
		this.deviceId = deviceId;
		this.userId = userId;
		this.action = action;
		this.attrName = attrName;
		this.operation = operation;
		this.address = address;
		this.msg = msg;
	}

	public AlertsInfo(Integer id, Integer deviceId, Integer userId, String action, String attrName, String operation, Double threshold, String stringThreshold, String address, String msg, Boolean autoDisarm, Boolean disarmed, Boolean autoDelete, Boolean autoDisable, Boolean enable, String targetDeviceAttributes) {
		super();
		this.id = id;
		this.deviceId = deviceId;
		this.userId = userId;
		this.action = action;
		this.attrName = attrName;
		this.operation = operation;
		this.threshold = threshold;
		this.stringThreshold = stringThreshold;
		this.address = address;
		this.msg = msg;
		this.autoDisarm = autoDisarm;
		this.disarmed = disarmed;
		this.autoDelete = autoDelete;
		this.autoDisable = autoDisable;
		this.enable = enable;
		this.targetDeviceAttributes = targetDeviceAttributes;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * The setters take primitives, so they can never put null back into a field. Only a
	 * constructor can leave a field null.
	 */
	public void setId(int displayId) {
		this.id = displayId;
	}

	public Integer getUserId() {
		return userId;
	}


	public void setUserId(int userId) {
		this.userId = userId;
	}


	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int id) {
		this.deviceId = id;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String key) {
		this.action = key;
	}

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String name) {
		this.attrName = name;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String op) {
		this.operation = op;
	}

	public Double getThreshold() {
		return threshold;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public String getStringThreshold() {
		return stringThreshold;
	}

	public void setStringThreshold(String stringThreshold) {
		this.stringThreshold = stringThreshold;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String email) {
		this.address = email;
	}

	public String getMsg() {
		// Null reads back as "default_message", but equals compares the raw field. So an alert
		// with null msg and one holding "default_message" give the same getMsg yet are not equal.
		if (msg == null) {
			return "default_message";
		}
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Boolean getAutoDisarm() {
		return autoDisarm;
	}

	public void setAutoDisarm(boolean autoDisarm) {
		this.autoDisarm = autoDisarm;
	}

	public Boolean getAutoDelete() {
		return autoDelete;
	}

	public void setAutoDelete(boolean autoDelete) {
		this.autoDelete = autoDelete;
	}

	public Boolean getDisarmed() {
		return disarmed;
	}

	public void setDisarmed(boolean dis) {
		this.disarmed = dis;
	}

	public Boolean getAutoDisable() {
		return autoDisable;
	}

	public void setAutoDisable(boolean autoDisable) {
		this.autoDisable = autoDisable;
	}

	public Boolean getEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getTargetDeviceAttributesStr() {
		return targetDeviceAttributes;
	}

	/**
	 * Parses a new object on every call. For example, "12,power:on" gives
	 * TargetDeviceAttribute(12, "power", "on"). Text after a second comma or colon is ignored. A
	 * missing comma or colon throws ArrayIndexOutOfBoundsException, and a non-integer id throws
	 * NumberFormatException. Returns null only when the field is null.
	 */
	public TargetDeviceAttribute getTargetDeviceAttributes() {
		TargetDeviceAttribute attr = null;
		if (targetDeviceAttributes != null) {
			String[] devIDArray = targetDeviceAttributes.split(",");
			String[] attrArray = devIDArray[1].split(":");
			attr = new TargetDeviceAttribute(Integer.parseInt(devIDArray[0]), attrArray[0], attrArray[1]);
		}
		return attr;
	}

	/**
	 * A null argument throws NullPointerException. The getter can only read the value back if
	 * getTargetDeviceAttrString yields the form it parses.
	 */
	public void setTargetDeviceAttributes(TargetDeviceAttribute targetDeviceAttributes) {
		this.targetDeviceAttributes = targetDeviceAttributes.getTargetDeviceAttrString();
	}

	/**
	 * Stored without checks. A malformed string only fails later, in getTargetDeviceAttributes.
	 */
	public void setTargetDeviceAttributes(String targetDeviceAttributes) {
		this.targetDeviceAttributes = targetDeviceAttributes;
	}

	@Override
	public int hashCode() {
		// Uses the id alone. This stays consistent with equals because equal alerts always have
		// equal ids, and two null ids both hash to 0.
		return id == null ? 0 : id; //Assuming this alert id is unique in our app.
	}

	@Override
	public boolean equals(Object other) {
		boolean isEqual=true;

		// instanceof is false for null, so equals(null) returns false. Subclass instances pass
		// this check.
		if (!(other instanceof AlertsInfo))
			isEqual=false;
		else{
			AlertsInfo that = (AlertsInfo) other;

			if(isEqual) {
				if(this.id==null || that.id==null) {
					if(this.id==null && that.id==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid id to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.id.equals(that.id);
				}
			}

			if(isEqual) {
				if(this.deviceId==null || that.deviceId==null) {
					if(this.deviceId==null && that.deviceId==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid deviceId to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.deviceId.equals(that.deviceId);
				}
			}

			if(isEqual) {
				if(this.userId==null || that.userId==null) {
					if(this.userId==null && that.userId==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid userId to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.userId.equals(that.userId);
				}
			}

			if(isEqual) {
				if(this.action==null || that.action==null) {
					if(this.action==null && that.action==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid action to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.action.equals(that.action);
				}
			}

			if(isEqual) {
				if(this.autoDelete==null || that.autoDelete==null) {
					if(this.autoDelete==null && that.autoDelete==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid autoDelete to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.autoDelete.equals(that.autoDelete);
				}
			}

			if(isEqual) {
				if(this.autoDisable==null || that.autoDisable==null) {
					if(this.autoDisable==null && that.autoDisable==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid autoDisable to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.autoDisable.equals(that.autoDisable);
				}
			}

			if(isEqual) {
				if(this.autoDisarm==null || that.autoDisarm==null) {
					if(this.autoDisarm==null && that.autoDisarm==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid autoDisarm to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.autoDisarm.equals(that.autoDisarm);
				}
			}

			if(isEqual) {
				if(this.disarmed==null || that.disarmed==null) {
					if(this.disarmed==null && that.disarmed==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid disarmed to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.disarmed.equals(that.disarmed);
				}
			}

			if(isEqual) {
				if(this.enable==null || that.enable==null) {
					if(this.enable==null && that.enable==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid enable to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.enable.equals(that.enable);
				}
			}

			if(isEqual) {
				if(this.address==null || that.address==null) {
					if(this.address==null && that.address==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid address to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.address.equals(that.address);
				}
			}

			if(isEqual) {
				if(this.attrName==null || that.attrName==null) {
					if(this.attrName==null && that.attrName==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid attrName to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.attrName.equals(that.attrName);
				}
			}

			if(isEqual) {
				if(this.msg==null || that.msg==null) {
					if(this.msg==null && that.msg==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid msg to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.msg.equals(that.msg);
				}
			}

			if(isEqual) {
				if(this.operation==null || that.operation==null) {
					if(this.operation==null && that.operation==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid operation to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.operation.equals(that.operation);
				}
			}

			if(isEqual) {
				if(this.targetDeviceAttributes==null || that.targetDeviceAttributes==null) {
					if(this.targetDeviceAttributes==null && that.targetDeviceAttributes==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid targetDeviceAttributes to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.targetDeviceAttributes.equals(that.targetDeviceAttributes);
				}
			}

			if(isEqual) {
				if(this.threshold==null || that.threshold==null) {
					if(this.threshold==null && that.threshold==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid threshold to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.threshold.equals(that.threshold);
				}
			}

			if(isEqual) {
				if(this.stringThreshold==null || that.stringThreshold==null) {
					if(this.stringThreshold==null && that.stringThreshold==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid stringThreshold to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.stringThreshold.equals(that.stringThreshold);
				}
			}
		}

        return isEqual;
    }
}
