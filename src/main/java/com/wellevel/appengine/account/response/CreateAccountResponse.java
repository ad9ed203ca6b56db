package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Response to a create-new-user request, carrying the id of the new user.
 */
@Root(name = "createNewUserResponse")
public class CreateAccountResponse extends WellevelResponse {
    
	private static final long serialVersionUID = -5830866401064814989L;
	
	/**
	 * Required in Simple XML terms: reading a createNewUserResponse that has no userId element
	 * fails instead of leaving the default 0.
	 */
	@Element(required = true)
    protected int userId;

    /**
     * Gets the value of the userId property.
     * 
     */
    public int getUserId() {
        return userId;
    }

    /**
     * Sets the value of the userId property.
     * 
     */
    public void setUserId(int value) {
        this.userId = value;
    }

}
