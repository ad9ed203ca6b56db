/*
 * Logs a user in against the remote service. The login method first checks that an application
 * name is configured and that both credentials are non-empty, and it reports the first failed
 * check to the error callback. Otherwise it POSTs the credentials as JSON to the sessions
 * endpoint, with the application name as a URL parameter. On a successful response, the anonymous
 * response callback stores the user id, user name and security token in the SessionUtils
 * singleton. It then posts a UsersInfoResponse to the success callback through
 * CommonUtils.runOnMainThread and adds or updates the user's row through UsersDBUtil. Request
 * failures go straight to the error callback.
 */
package com.wellevel.appengine.account.impl;

import android.text.TextUtils;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.R;
import com.wellevel.appengine.account.IAccountMgmtV2;
import com.wellevel.appengine.account.callback.UserLoginSuccessCallback;
import com.wellevel.appengine.account.response.UserLoginResponse;
import com.wellevel.appengine.account.response.UsersInfoResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.callback.WellevelResponseCallback;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.database.UsersInfo;
import com.wellevel.appengine.database.utils.UsersDBUtil;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.http.HttpRequest;
import com.wellevel.appengine.http.HttpRequestManagerFactory;
import com.wellevel.appengine.http.impl.HttpResponseHandler;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.ConfigurationUtils;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/*
 *  The AccountMgmtV2 Class is the Default implementation of the API's defined under IAccountMgmtV2
 *  The API's have been Overriden from the IAccountMgmtV2 to suit the SDK requirements.
 *
 */
public class AccountMgmtV2 implements IAccountMgmtV2 {

    /**
     * Login with user credentials using the configured application name
     * @param userName
     * @param password
     * @param successCallback
     * @param errorCallback
     */
    @Override
    public void login(String userName, String password, final UserLoginSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {

        // The name is read from configuration on every call, so a changed value applies to the
        // next login. The null default makes a missing key fail the isEmpty check below.
        final String applicationName = ConfigurationUtils.getInstance().getString("application_name", null);
        // The application name is checked before the credentials, so a call with no configured
        // name and empty credentials reports only INVALID_APPLICATION_NAME.
        if(TextUtils.isEmpty(applicationName)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_APPLICATION_NAME, CommonUtils.getString(R.string.invalid_application_name)));
        }else if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_input)));
        }else {
            // This callback is built before the request is sent. HttpResponseHandler later hands
            // it either an error or the parsed response for the "sessions" key.
            WellevelResponseCallback wellevelResponseCallback = new WellevelResponseCallback() {
                @Override
                public void onError(WellevelError error) {
                    errorCallback.onResponse(error);
                }

                @Override
                public void onData(WellevelResponse data) {
                    // The cast assumes the handler for "sessions" yields a UserLoginResponse. Any
                    // other response type throws ClassCastException here.
                    final UserLoginResponse userLoginResponse = (UserLoginResponse) data;

                    // The session values are written before the success callback is posted, so
                    // code run from that callback can already read user_id, user_name and
                    // customer_security_token.
                    SessionUtils.getInstance().setInt("user_id", userLoginResponse.getUserId());
                    SessionUtils.getInstance().setString("user_name", userName);
                    SessionUtils.getInstance().setString("customer_security_token", userLoginResponse.getSecurityToken());

                    /**
                     * users table has user info, except appId
                     */
                    final UsersInfo usersInfo = new UsersInfo(userLoginResponse.getUserId(), userName, -1);

                    // The response wraps the freshly built usersInfo, whose app id is -1, not the
                    // row stored in the database.
                    final UsersInfoResponse usersInfoResponse = new UsersInfoResponse(usersInfo);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(usersInfoResponse);
                        }
                    };

                    // The callback is posted rather than called directly, so nothing here orders
                    // it against the database write below.
                    CommonUtils.runOnMainThread(runnable);

                    /**
                     * insert or update the user info into userInfoDB once the login is successful
                     */
                    UsersInfo usersInfoDB = UsersDBUtil.getUserById(userLoginResponse.getUserId());
                    // A row is inserted when none exists for the id. It is updated only when the
                    // stored row differs by equals, and an identical row is left untouched.
                    if(usersInfoDB == null) {
                        UsersDBUtil.addUser(usersInfo);
                    }else if(!usersInfoDB.equals(usersInfo)) {
                        UsersDBUtil.updateUser(usersInfo);
                    }
                }
            };
            // The application name is the only custom URL parameter of the request.
            ArrayList<String> customURLParams = new ArrayList<>();
            customURLParams.add(applicationName);

            HashMap<String, String> bodyParams = new HashMap<>();
            bodyParams.put("username", userName);
            bodyParams.put("password", password);
            // Both fields are serialized as JSON strings, e.g. {"username":"a","password":"b"};
            // key order is not fixed.
            JSONObject jsonObject = new JSONObject(bodyParams);
            HttpRequest httpRequest = new HttpRequest(HttpRequest.POST, customURLParams, "sessions", null, null, jsonObject.toString(), "application/json");
            HttpResponseHandler httpResponseHandler = new HttpResponseHandler("sessions", wellevelResponseCallback);
            // The outcome reaches the caller only through the response callback built above. The
            // request manager is obtained with a null argument.
            HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(httpRequest, httpResponseHandler);
        }
   }
}
