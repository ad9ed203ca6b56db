package com.wellevel.appengine.database;

/**
 * Row model for the DeviceAttributes table. Only attrName, attrValue and updTime can change after
 * construction.
 */
public class DeviceAttributesInfo {
	private Integer deviceId;
	private String typeName, attrName, attrValue;
	private Long updTime;
	 
	public DeviceAttributesInfo(Integer deviceId, String typeName, String attrName, String attrValue, Long updTime) {
		super();
		this.deviceId = deviceId;
		this.typeName = typeName;
		this.attrName = attrName;
		this.attrValue = attrValue;
		this.updTime = updTime;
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

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}

	public Long getUpdTime() {
		return updTime;
	}

	public void setUpdTime(Long updTime) {
		this.updTime = updTime;
	}

	/**
	 * For example, deviceId 7, typeName "lamp" and attrName "power" give "7,lamp,power". A null
	 * field appears as "null". attrValue and updTime are not part of the key, so two entries with
	 * the same key can still be unequal.
	 */
	public String getKey(){
		return deviceId+","+typeName+","+attrName;
	}

	@Override
	public boolean equals(Object other) {
		boolean isEqual=true;

		// instanceof is false for null, so equals(null) returns false.
		if (!(other instanceof DeviceAttributesInfo))
			isEqual=false;
		else{
			DeviceAttributesInfo that = (DeviceAttributesInfo) other;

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

			if(isEqual) {
				if(this.updTime==null || that.updTime==null) {
					if(this.updTime==null && that.updTime==null){
						//We do need to handle that case as we might have this equals function called before assigning a valid updTime to our object.
					}
					else{
						isEqual = false;
					}
				}
				else{
					isEqual=this.updTime.equals(that.updTime);
				}
			}
		}

        return isEqual;
    }

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (deviceId == null ? 0 : deviceId.hashCode());
		result = 31 * result + (typeName == null ? 0 : typeName.hashCode());
		result = 31 * result + (attrName == null ? 0 : attrName.hashCode());
		result = 31 * result + (attrValue == null ? 0 : attrValue.hashCode());
		result = 31 * result + (updTime == null ? 0 : updTime.hashCode());
		return result;
	}
}
