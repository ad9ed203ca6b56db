package com.wellevel.appengine.alert.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "registerMobilePhoneResponse")
public class RegisterMobilePhoneResponse extends WellevelResponse {

    /**
     * Both elements are required. phoneId is a primitive int, so it reads 0 on a new instance
     * until parsing or setPhoneId fills it in.
     */
    private static final long serialVersionUID = 4428396809946826647L;

    /**
     * Return code
     */
    @Element(required = true)
    protected int retCode;

    /**
     * phoneId of the registered device
     */
    @Element(required = true)
    protected int phoneId;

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
     * Gets the value of the phoneId property.
     */
    public int getPhoneId() {
        return phoneId;
    }

    /**
     * Sets the value of the phoneId property.
     */
    public void setPhoneId(int value) {
        this.phoneId = value;
    }
}
