package com.wellevel.appengine.alert.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Parsed from the updateMobilePhoneResponse element.
 */
@Root(name = "updateMobilePhoneResponse")
public class UpdateApplicationConfigurationXMLResponse extends WellevelResponse {

    /**
     * Uses the same root name and retCode element as UpdateMobilePhoneResponse, so the same XML
     * body parses into either class.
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
