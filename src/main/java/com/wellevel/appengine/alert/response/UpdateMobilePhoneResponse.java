package com.wellevel.appengine.alert.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "updateMobilePhoneResponse")
public class UpdateMobilePhoneResponse extends WellevelResponse {

    /**
     * Shares its root name and retCode element with UpdateApplicationConfigurationXMLResponse.
     * retCode is required and reads 0 before parsing.
     */
    private static final long serialVersionUID = 546047132422810702L;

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
