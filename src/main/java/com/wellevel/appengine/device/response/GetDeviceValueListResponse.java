package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.account.response.AttrValue;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Response parameters returned when the getDeviceValueList API is successfully executed (i.e. when error is not returned).
 * Following info is returned upon successful completion. */
@Root(name="getDeviceValueListResponse")
public class GetDeviceValueListResponse extends WellevelResponse {
	
	/**
	 * A missing presenceInfo element leaves the int at 0, which cannot be told apart from a real
	 * 0.
	 */
	private static final long serialVersionUID = -3890843326568925800L;
	
	@Element(required=true)
     protected int deviceId;
	@Element(required=false)
     protected int presenceInfo;
	@ElementList(inline=true, required=false)
     protected List<AttrValue> valist;

    /**
     * Id of the device
     * @return the deviceId
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * @param value the deviceId to set
     */
    public void setDeviceId(int value) {
        this.deviceId = value;
    }

    /**
     * @return List of AttrValue array
     */
    public List<AttrValue> getValist() {
        if (valist == null) {
            valist = new ArrayList<AttrValue>();
        }
        return this.valist;
    }
    
    /**
     * @param attrName
     * @return String value of the devices named Attribute
     */
    public String getValueFromValist(String attrName) {
    	// Returns the value of the first name that matches ignoring case, or null when nothing
    	// matches. A null attrName throws NullPointerException.
    	String value = null;
		// Going through getValist makes a null list behave as an empty one.
		for(AttrValue attVal : this.getValist()){
			if(attrName.equalsIgnoreCase(attVal.getName())){
				value = attVal.getValue();
				break;
			}
		}
		return value;
	}
	
}
