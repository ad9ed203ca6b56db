package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Return code of an operation, with an optional message. Many endpoints answer with this shape
 * under different root names; the reader does not check the root name.
 */
@Root(name = "returnCodeResponse")
public class ReturnCodeResponse extends WellevelResponse {

    private static final long serialVersionUID = 4473018533432046151L;

    /**
     * Return code; required, so a reply without it fails to parse.
     */
    @Element(required = true)
    protected int retCode;
    /**
     * Return message; optional.
     */
    @Element(required = false)
    protected String retMsg;

    public ReturnCodeResponse() {
    }

    public ReturnCodeResponse(int retCode) {
        this.retCode = retCode;
    }

    public ReturnCodeResponse(int retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    /**
     * Gets the value of the retCode property.
     */
    public int getRetCode() {
        return retCode;
    }

    /**
     * Gets the value of the retMsg property.
     */
    public String getRetMsg() {
        return retMsg;
    }

    /**
     * Sets the value of the retMsg property.
     */
    public void setRetMsg(String value) {
        this.retMsg = value;
    }
}
