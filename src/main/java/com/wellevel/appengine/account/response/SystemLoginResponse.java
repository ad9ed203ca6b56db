package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Response to a system login, carrying the app id and the security token.
 */
@Root(name = "systemLoginResponse")
public class SystemLoginResponse extends WellevelResponse{
	
	/**
	 * Changing this value decides whether previously serialized instances still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	@Element(required = true)
	protected int appId;
    /**
     * Both elements are required: Simple XML rejects a systemLoginResponse that lacks appId or
     * securityToken instead of using defaults.
     */
    @Element(required = true)
    protected String securityToken;
    
    /**
     * Gets the value of the appId property.
     * 
     */
    public int getAppId() {
        return appId;
    }

    /**
     * Sets the value of the appId property.
     * 
     */
    public void setAppId(int value) {
        this.appId = value;
    }
    
    /**
     * Gets the value of the securityToken property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecurityToken() {
        return securityToken;
    }

    /**
     * Sets the value of the securityToken property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecurityToken(String value) {
        this.securityToken = value;
    }

}
