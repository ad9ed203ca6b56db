/*
 * Demo-mode V2 login that matches the user against local storage instead of calling a server. It
 * applies the same two checks in the same order as the networked V2 login. It then looks for a
 * stored user whose name equals userName and whose app id equals -1, the value the networked login
 * stores. On a match it writes the three session keys and calls the success callback directly on
 * the calling thread; otherwise it reports error 101.
 */
package com.wellevel.appengine.account.impl.demo;

import android.text.TextUtils;

import com.wellevel.appengine.R;
import com.wellevel.appengine.account.IAccountMgmtV2;
import com.wellevel.appengine.account.callback.UserLoginSuccessCallback;
import com.wellevel.appengine.account.response.UsersInfoResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.database.UsersInfo;
import com.wellevel.appengine.database.utils.UsersDBUtil;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.ConfigurationUtils;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.ArrayList;

/*
 *  The AccountMgmtV2Demo Class is the demo mode implementation of the API's defined under IAccountMgmtV2
 *  The API's have been Overriden from the IAccountMgmtV2 to suit the SDK requirements.
 *
 */
public class AccountMgmtV2Demo implements IAccountMgmtV2 {

    @Override
    public void login(String userName, String password, UserLoginSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        // An application name must be configured even though the lookup below never uses it.
        final String applicationName = ConfigurationUtils.getInstance().getString("application_name", null);
        if(TextUtils.isEmpty(applicationName)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_APPLICATION_NAME, CommonUtils.getString(R.string.invalid_application_name)));
        } else if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_name_password)));
        } else {
            UsersInfo userInfo = null;
            ArrayList<UsersInfo> usersInfoList = UsersDBUtil.getAllUsers();
            for(UsersInfo usersInfo : usersInfoList) {
                // Only rows with app id -1 are considered, so a user stored with any other app id
                // is not found. The password is never compared.
                if (usersInfo.getName().equals(userName) && usersInfo.getAppId().equals(-1)) {
                    userInfo = usersInfo;
                    break;
                }
            }

            if (userInfo == null) {
                WellevelError wellevelError = new WellevelError(101, "Invalid login name or password");
                errorCallback.onResponse(wellevelError);
            } else {
                SessionUtils.getInstance().setInt("user_id", userInfo.getId());
                SessionUtils.getInstance().setString("user_name", userInfo.getName());
                // The token is set to the user name, so the token checks in AccountMgmtDemo pass
                // after this login.
                SessionUtils.getInstance().setString("customer_security_token", userInfo.getName());
                UsersInfoResponse usersInfoResponse = new UsersInfoResponse(userInfo);
                successCallback.onResponse(usersInfoResponse);
            }
        }
    }
}
