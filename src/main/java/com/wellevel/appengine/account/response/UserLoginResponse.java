package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Response to a user login, carrying the user id and the security token. Read as XML for the V1
 * userLogin call and as JSON for the V2 sessions call, so it carries both sets of annotations.
 * Other JSON keys of the sessions reply are ignored.
 */
@Root(name = "userLoginResponse")
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLoginResponse extends WellevelResponse {

    private static final long serialVersionUID = 6090371164532306421L;

    @JsonProperty("userId")
    @Element(required = true)
    protected Integer userId;
    @JsonProperty("securityToken")
    @Element(required = true)
    protected String securityToken;

    /**
     * Gets the value of the userId property.
     */
    @JsonProperty("userId")
    public Integer getUserId() {
        return userId;
    }

    /**
     * Gets the value of the securityToken property.
     */
    @JsonProperty("securityToken")
    public String getSecurityToken() {
        return securityToken;
    }
}
