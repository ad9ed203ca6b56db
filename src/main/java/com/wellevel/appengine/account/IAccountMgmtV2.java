package com.wellevel.appengine.account;

import com.wellevel.appengine.account.callback.UserLoginSuccessCallback;
import com.wellevel.appengine.callback.WellevelErrorCallback;

/**
 * Login without the loginType parameter of the deprecated IAccountMgmt.login.
 */
public interface IAccountMgmtV2 {

    /**
     * Logs in the user.
     *
     * @param username the username
     * @param password the password
     * @param successCallback the success callback
     * @param wellevelErrorCallback the error callback
     */
    void login(String username, String password, UserLoginSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback);
}
