/*
 * Demo-mode account management that works only from local database utilities and the SessionUtils
 * session store, without any HTTP request. Eleven operations only report
 * DEMO_MODE_FEATURE_NOT_SUPPORTED to the error callback: account creation and both deletions,
 * system login, registration, activation, password recovery and update, email templates and both
 * federation calls. login finds a stored user by name and app id and fills the session.
 * getAccount, updateAccount and getUserAttributesList require a non-empty customer_security_token
 * in that session, so they work only after login and before logout, which clears it.
 */
package com.wellevel.appengine.account.impl.demo;

import android.text.TextUtils;

import com.wellevel.appengine.R;
import com.wellevel.appengine.account.IAccountMgmt;
import com.wellevel.appengine.account.callback.ActivateUserSuccessCallback;
import com.wellevel.appengine.account.callback.AddEmailTemplateSuccessCallback;
import com.wellevel.appengine.account.callback.CreateAccountSuccessCallback;
import com.wellevel.appengine.account.callback.DeleteAccountSuccessCallback;
import com.wellevel.appengine.account.callback.DeleteFederatedTokenSuccessCallback;
import com.wellevel.appengine.account.callback.GetAccountSuccessCallback;
import com.wellevel.appengine.account.callback.GetUserAttributesListSuccessCallback;
import com.wellevel.appengine.account.callback.LogoutSuccessCallback;
import com.wellevel.appengine.account.callback.RegisterUserSuccessCallback;
import com.wellevel.appengine.account.callback.RequestPasswordRecoveryCodeSuccessCallback;
import com.wellevel.appengine.account.callback.SystemLoginSuccessCallback;
import com.wellevel.appengine.account.callback.UpdateAccountSuccessCallback;
import com.wellevel.appengine.account.callback.UpdateFederatedTokenSuccessCallback;
import com.wellevel.appengine.account.callback.UpdateUserPasswordSuccessCallback;
import com.wellevel.appengine.account.callback.UserLoginSuccessCallback;
import com.wellevel.appengine.account.response.GetAccountResponse;
import com.wellevel.appengine.account.response.GetUserAttrListInfoResponse;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.account.response.UserAttributesInfoResponse;
import com.wellevel.appengine.account.response.UsersInfoResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.constants.APIDataSource;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.database.UserAttributeDetailInfo;
import com.wellevel.appengine.database.UserAttributesInfo;
import com.wellevel.appengine.database.UsersInfo;
import com.wellevel.appengine.database.utils.UserAttributeDetailDBUtils;
import com.wellevel.appengine.database.utils.UserAttributesDBUtils;
import com.wellevel.appengine.database.utils.UsersDBUtil;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The class holds no fields. All of its state lives in SessionUtils and the database utilities, so
 * any two instances behave the same.
 */
public class AccountMgmtDemo implements IAccountMgmt {

    @Override
    public void createAccount(String userName, String userPassword, CreateAccountSuccessCallback createAccountSuccessCallback, WellevelErrorCallback errorCallback) {
        // Each unsupported operation builds this same error and ignores its arguments. Its success
        // callback is never invoked.
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void deleteAccount(int userId, DeleteAccountSuccessCallback deleteAccountSuccessCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void deleteLoggedInAccount(DeleteAccountSuccessCallback deleteAccountSuccessCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void getAccount(int userId, GetAccountSuccessCallback getAccountSuccessCallback, WellevelErrorCallback errorCallback) {
        // The session token serves as the login check. login sets it and logout's clearAll removes
        // it, so calls made before login or after logout fail with INVALID_PERMISSION.
        String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        if(TextUtils.isEmpty(userSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            // Attributes are read for the userId argument, which need not match the session's
            // user_id.
            ArrayList<UserAttributesInfo> userAttributesInfoList = UserAttributesDBUtils.getUserAttributesByUserId(userId);
            ArrayList<UserAttributesInfoResponse> userAttributesInfoResponseList = new ArrayList<>();
            for (UserAttributesInfo userAttributesInfo:userAttributesInfoList) {
                // Each stored name/value pair becomes one response entry, and the third field is
                // always null here. A user with no stored attributes still gets a success with an
                // empty list.
                userAttributesInfoResponseList.add(new UserAttributesInfoResponse(userId, userAttributesInfo.getName(), null, userAttributesInfo.getValue()));
            }

            GetAccountResponse getAccountResponse = new GetAccountResponse(userAttributesInfoResponseList, APIDataSource.SDK_CACHE);
            getAccountSuccessCallback.onResponse(getAccountResponse);
        }
    }

    @Override
    public void updateAccount(HashMap<String, String> attributeList, UpdateAccountSuccessCallback updateAccountSuccessCallback, WellevelErrorCallback errorCallback) {
        String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        // The token is checked before the map, so a logged-out call with an empty map reports
        // INVALID_PERMISSION.
        if(TextUtils.isEmpty(userSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else if(attributeList == null || attributeList.isEmpty()) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_attributes_list)));
        }
        else {
            // Updates target the session's user. -1 is the fallback when no user_id is stored.
            int userId = SessionUtils.getInstance().getInt("user_id", -1);
            // Each entry is handled on its own and reports to a callback, so a map with three
            // names can produce three callbacks that mix successes and errors. Entries processed
            // earlier stay updated when a later one fails. HashMap iteration order is unspecified.
            for (Map.Entry<String, String> entry : attributeList.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();

                UserAttributesInfo attribute = null;
                // The attribute list is read again for every entry, so each lookup sees the
                // updates made for earlier entries.
                ArrayList<UserAttributesInfo> userAttributesInfoList = UserAttributesDBUtils.getUserAttributesByUserId(userId);
                for (UserAttributesInfo userAttributesInfo : userAttributesInfoList) {
                    // Names match by exact, case-sensitive equals. Only names already stored for
                    // the user can be updated; no new attribute is created.
                    if(userAttributesInfo.getName().equals(name)) {
                        attribute = userAttributesInfo;
                        break;
                    }
                }

                if (attribute == null) {
                    // The error is reported and the loop moves on to the next entry.
                    WellevelError wellevelError = new WellevelError(103, "Invalid user attribute name");
                    errorCallback.onResponse(wellevelError);
                }else
                {
                    UserAttributesDBUtils.updateUserAttribute(userId, name, value);
                    // For example, the entry ("weight","70") yields code 0 with the update_success
                    // text followed by " weight =  70", with two spaces after the equals sign.
                    ReturnCodeResponse returnCodeResponse = new ReturnCodeResponse(0, CommonUtils.getString(R.string.update_success) +" " + name + " =  " + value);
                    updateAccountSuccessCallback.onResponse(returnCodeResponse);
                }
            }
        }
    }

    @Override
    public void login(String name, String password, int appId, UserLoginSuccessCallback userLoginSuccessCallback, WellevelErrorCallback errorCallback) {
        // The password is checked only for emptiness. It is never compared with anything stored.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_name_password)));
        } else {
            UsersInfo userInfo = null;
            // Users are matched only by name and app id, and the first stored user with both wins.
            ArrayList<UsersInfo> usersInfoList = UsersDBUtil.getAllUsers();
            for(UsersInfo usersInfo : usersInfoList) {
                // The app id is compared with equals against appId. A user stored with app id -1,
                // as AccountMgmtV2 writes it, is found only when appId is -1.
                if (usersInfo.getName().equals(name) && usersInfo.getAppId().equals(appId)) {
                    userInfo = usersInfo;
                    break;
                }
            }

            if (userInfo == null) {
                // An unknown name and a wrong app id both give this same error.
                WellevelError wellevelError = new WellevelError(101, "Invalid login name or password");
                errorCallback.onResponse(wellevelError);
            } else {
                // These are the same three session keys the networked login writes, so the token
                // checks in the other methods pass afterwards. The token value here is the user
                // name.
                SessionUtils.getInstance().setInt("user_id", userInfo.getId());
                SessionUtils.getInstance().setString("user_name", userInfo.getName());
                SessionUtils.getInstance().setString("customer_security_token", userInfo.getName());
                UsersInfoResponse usersInfoResponse = new UsersInfoResponse(userInfo);
                userLoginSuccessCallback.onResponse(usersInfoResponse);
            }
        }
    }

    @Override
    public void systemLogin(String name, String password, SystemLoginSuccessCallback systemLoginSuccessCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void logout(LogoutSuccessCallback logoutSuccessCallback, WellevelErrorCallback errorCallback) {
        // Every session key is cleared, customer_security_token included, so token-checked methods
        // fail until the next login. The call succeeds even when no one is logged in.
        SessionUtils.getInstance().clearAll();
        ReturnCodeResponse returnCodeResponse = new ReturnCodeResponse(0, CommonUtils.getString(R.string.logout_success));
        logoutSuccessCallback.onResponse(returnCodeResponse);
    }

    @Override
    public void getUserAttributesList(GetUserAttributesListSuccessCallback getUserAttributesListSuccessCallback, WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        if(TextUtils.isEmpty(cusSecToken)){
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        }else {
            // Every stored attribute definition is returned, not filtered by the session's user.
            ArrayList<UserAttributeDetailInfo> userAttrList = UserAttributeDetailDBUtils.getAllUserAttributeDetail();
            GetUserAttrListInfoResponse getUserAttrListInfoResponse = new GetUserAttrListInfoResponse(userAttrList, APIDataSource.SDK_CACHE);
            getUserAttributesListSuccessCallback.onResponse(getUserAttrListInfoResponse);
        }
    }

    @Override
    public void registerUser(String username, String password, String email, String fullname, int applicationId, String language, RegisterUserSuccessCallback registerUserSuccessCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void activateUser(String activationCode, ActivateUserSuccessCallback activateUserSuccessCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void requestPasswordRecoveryCode(String email, RequestPasswordRecoveryCodeSuccessCallback requestPasswordRecoveryCodeSuccessCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void updateUserPassword(String username, String password, String recoveryCode, UpdateUserPasswordSuccessCallback updateUserPasswordSuccessCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void addEmailTemplate(int applicationId, String notificationStage, String locale, String fromEmail, String fromName, String subject, String content, AddEmailTemplateSuccessCallback addEmailTemplateSuccessCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void updateFederatedToken(String ecoSystemName, String accessToken, UpdateFederatedTokenSuccessCallback updateFederatedTokenSuccessCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void unfederateEcosystem(String ecoSystemName, DeleteFederatedTokenSuccessCallback deleteFederatedTokenSuccessCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }
}
