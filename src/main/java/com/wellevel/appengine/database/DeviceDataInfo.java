package com.wellevel.appengine.database;

/**
 * Row model for the DeviceData table. There are no setters, so fields never change after
 * construction.
 */
public class DeviceDataInfo {
	private Integer deviceId;
	private String typeName, attrName, attrValue;
	private Long time;
	 
	/**
	 * time comes before attrValue, while DeviceAttributesInfo takes updTime last. The types differ
	 * (Long vs String), so a swap fails to compile.
	 */
	public DeviceDataInfo(Integer deviceId, String typeName, String attrName, Long time, String attrValue) {
		super();
		this.deviceId = deviceId;
		this.typeName = typeName;
		this.attrName = attrName;
		this.time = time;
		this.attrValue = attrValue;
	}


	public Integer getDeviceId() {
		return deviceId;
	}


	public String getTypeName() {
		return typeName;
	}


	public String getAttrName() {
		return attrName;
	}


	public Long getTime() {
		return time;
	}


	public String getAttrValue() {
		return attrValue;
	}

	@Override
	public boolean equals(Object other) {
		boolean isEqual=true;

		// instanceof is false for null, so equals(null) returns false.
		if (!(other instanceof DeviceDataInfo))
			isEqual=false;
		else{
			DeviceDataInfo that = (DeviceDataInfo) other;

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
				if(this.typeName==null || that.typeName==null) {
					if(this.typeName==null && that.typeName==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid typeName to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.typeName.equals(that.typeName);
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
				if(this.time==null || that.time==null) {
					if(this.time==null && that.time==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid time to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.time.equals(that.time);
				}
			}

			if(isEqual) {
				if(this.attrValue==null || that.attrValue==null) {
					if(this.attrValue==null && that.attrValue==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid attrValue to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.attrValue.equals(that.attrValue);
				}
			}
		}

        return isEqual;
    }

	@Override
	public int hashCode() {
		int result = deviceId == null ? 0 : deviceId.hashCode();
		result = 31 * result + (typeName == null ? 0 : typeName.hashCode());
		result = 31 * result + (attrName == null ? 0 : attrName.hashCode());
		result = 31 * result + (time == null ? 0 : time.hashCode());
		result = 31 * result + (attrValue == null ? 0 : attrValue.hashCode());
		return result;
	}
}
