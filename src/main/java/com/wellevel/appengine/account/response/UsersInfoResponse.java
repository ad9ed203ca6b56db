package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.database.UsersInfo;

/**
 * This class contains all the fields of Users.
 */
public class UsersInfoResponse extends WellevelResponse {

    private static final long serialVersionUID = 4029958797844470213L;

    // Individual fields
    private UsersInfo usersInfo;

    /**
     * Constructor
     *
     * @param usersInfo Object of UsersInfo class
     */
    public UsersInfoResponse(UsersInfo usersInfo) {
        // Initialize variables
        this.usersInfo = usersInfo;
    }

    /**
     * Returns UsersInfo containing all the fields of Users
     *
     * @return UsersInfo
     */
    public UsersInfo getUsersInfo() {
        // Returns the object given to the constructor, which does no null check, so this can be
        // null. This class has no XML annotations.
        return usersInfo;
    }

}
