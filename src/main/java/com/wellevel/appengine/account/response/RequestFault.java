package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Fault response carrying an error code and an error message.
 */
@Root(name = "requestFault")
public class RequestFault extends WellevelResponse {

    private static final long serialVersionUID = -4860089967064933594L;

    /**
     * errorCode uses the same name in both XML and JSON.
     */
    @JsonProperty("errorCode")
    @Element(required = true)
    protected int errorCode;
    /**
     * The XML element takes the field name errorMsg, but the JSON key is errorMessage. When
     * renaming, keep the field and all three JsonProperty annotations in step.
     */
    @JsonProperty("errorMessage")
    @Element(required = true)
    protected String errorMsg;

    /**
     * Gets the value of the errorCode property.
     */
    @JsonProperty("errorCode")
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     */
    @JsonProperty("errorCode")
    public void setErrorCode(int value) {
        this.errorCode = value;
    }

    /**
     * Gets the value of the errorMsg property.
     */
    @JsonProperty("errorMessage")
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Sets the value of the errorMsg property.
     */
    @JsonProperty("errorMessage")
    public void setErrorMsg(String value) {
        this.errorMsg = value;
    }

}
