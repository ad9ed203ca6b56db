package com.wellevel.appengine.account.callback;

import com.wellevel.appengine.account.response.UsersInfoResponse;

/**
 * Receives the successful login result for both IAccountMgmt and IAccountMgmtV2.
 */
public interface UserLoginSuccessCallback {
    /**
     * On response.
     *
     * @param usersInfoResponse the users info response
     */
    void onResponse(UsersInfoResponse usersInfoResponse);
}
