package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;

/**
 * One attribute of a user, as returned by getAccount.
 */
public class UserAttributesInfoResponse extends WellevelResponse {

    private static final long serialVersionUID = -3192440865512316287L;

    private int userId;
    private String name;
    private String displayName;
    private String value;

    /**
     * displayName may be null: getUserValueList and the cache carry no display name.
     */
    public UserAttributesInfoResponse(int userId, String name, String displayName, String value) {
        this.userId = userId;
        this.name = name;
        this.displayName = displayName;
        this.value = value;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getValue() {
        return value;
    }
}
