package com.wellevel.appengine.alert.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "unregisterMobilePhoneResponse")
public class UnregisterMobilePhoneResponse extends WellevelResponse {

    /**
     * Only retCode is read. The element is required, so a reply without it fails to parse rather
     * than yielding 0.
     */
    private static final long serialVersionUID = -6510785992784184316L;

    /**
     * Return code.
     */
    @Element(required = true)
    protected int retCode;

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
}
