package com.wellevel.appengine.alert.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "isMobilePhoneRegisteredResponse")
public class IsMobilePhoneRegisteredResponse extends WellevelResponse {

    /**
     * Both elements are required, so a reply missing retCode or isDeviceRegistered fails to parse
     * instead of defaulting to 0 or false.
     */
    private static final long serialVersionUID = 2303182284516448506L;
    /**
     * Return code
     */
    @Element(required = true)
    protected int retCode;
    /**
     * Whether the device is registered.
     */
    @Element(required = true)
    protected boolean isDeviceRegistered;

    /**
     * Gets the value of the retCode property.
     */
    public int getRetCode() {
        return retCode;
    }

    /**
     * Sets the value of the retCode property.
     */
    public void setRetCode(int value) {
        this.retCode = value;
    }

    /**
     * Gets the value of the isDeviceRegistered property.
     */
    public boolean isDeviceRegistered() {
        // Element names come from the fields, not these accessors, so renaming the accessors
        // leaves the XML unchanged.
        return isDeviceRegistered;
    }

    /**
     * Sets the value of the isDeviceRegistered property.
     */
    public void setDeviceRegistered(boolean value) {
        this.isDeviceRegistered = value;
    }
}
