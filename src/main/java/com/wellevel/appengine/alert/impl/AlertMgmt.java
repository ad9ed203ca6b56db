/*
 * Implements the alert-management interface by turning each call into one named HTTP request. It
 * reads the customer or system security token and the user id from the session store, checks the
 * inputs, and reports an input failure through the error callback right away, before any request
 * is sent. It then builds a map of string parameters and passes it, with a response handler, to
 * the shared request manager. Each handler casts the parsed response, posts the success callback
 * to the main thread and, for trigger operations, then changes the local alerts table to match.
 * The phone_id integer in configuration storage is written on registration, cleared on
 * unregistration, and sent by the update and unregister calls; trigger attribute names of devices
 * typed Nest pass through a path transformer in both directions.
 */
package com.wellevel.appengine.alert.impl;

import android.text.TextUtils;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.R;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.alert.IAlertMgmt;
import com.wellevel.appengine.alert.TriggerConfig;
import com.wellevel.appengine.alert.callback.AddTriggerSuccessCallback;
import com.wellevel.appengine.alert.callback.EnableTriggerByDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.EnableTriggerSuccessCallback;
import com.wellevel.appengine.alert.callback.EnableTriggersSuccessCallback;
import com.wellevel.appengine.alert.callback.GetTriggersByDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.GetTriggersSuccessCallback;
import com.wellevel.appengine.alert.callback.IsMobilePhoneRegisteredSuccessCallback;
import com.wellevel.appengine.alert.callback.RegisterDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.RemoveTriggerByDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.RemoveTriggerSuccessCallback;
import com.wellevel.appengine.alert.callback.RemoveTriggersSuccessCallback;
import com.wellevel.appengine.alert.callback.UnregisterDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.UpdateApplicationConfigurationSuccessCallback;
import com.wellevel.appengine.alert.callback.UpdateDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.UpdateTriggerSuccessCallback;
import com.wellevel.appengine.alert.response.AddTriggerResponse;
import com.wellevel.appengine.alert.response.AddTriggerXMLResponse;
import com.wellevel.appengine.alert.response.GetTriggersListResponse;
import com.wellevel.appengine.alert.response.GetTriggersListXMLResponse;
import com.wellevel.appengine.alert.response.IsMobilePhoneRegisteredResponse;
import com.wellevel.appengine.alert.response.RegisterDeviceResponse;
import com.wellevel.appengine.alert.response.RegisterMobilePhoneResponse;
import com.wellevel.appengine.alert.response.UnregisterDeviceResponse;
import com.wellevel.appengine.alert.response.UnregisterMobilePhoneResponse;
import com.wellevel.appengine.alert.response.UpdateApplicationConfigurationResponse;
import com.wellevel.appengine.alert.response.UpdateApplicationConfigurationXMLResponse;
import com.wellevel.appengine.alert.response.UpdateDeviceResponse;
import com.wellevel.appengine.alert.response.UpdateMobilePhoneResponse;
import com.wellevel.appengine.alert.response.XMLTriggerInfo;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.callback.WellevelResponseCallback;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.constants.WellevelConstants;
import com.wellevel.appengine.database.AlertsInfo;
import com.wellevel.appengine.database.DevicesInfo;
import com.wellevel.appengine.database.utils.AlertsDBUtils;
import com.wellevel.appengine.database.utils.DevicesDBUtils;
import com.wellevel.appengine.device.impl.transformer.NestPathTransformer;
import com.wellevel.appengine.device.internal.AttributePathTransformerFactory;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.http.HttpRequest;
import com.wellevel.appengine.http.HttpRequestManagerFactory;
import com.wellevel.appengine.http.impl.HttpResponseHandler;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.ConfigurationUtils;
import com.wellevel.appengine.utils.PushNotificationUtil;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlertMgmt implements IAlertMgmt {

    String TAG = AlertMgmt.class.getSimpleName();

    /**
     * Deprecated form of registration. It needs a customer token and a push registration id. It
     * sends the operating system, device id, registration id and a shortened friendly name as
     * registerMobilePhone. On return code 0 it stores the returned phone id before it reports
     * success. It behaves like the overload below, except that it never sends mobileAppName.
     */
    @Override
    @Deprecated
    public void registerDevice(final RegisterDeviceSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
        // With a null default, a missing token and an empty stored token fail the same isEmpty
        // check below.
        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        final String registrationId = PushNotificationUtil.getRegistrationId();

        // The checks run in this order, so a logged-out session reports INVALID_PERMISSION even
        // when the push registration id is also missing.
        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        if (TextUtils.isEmpty(registrationId)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.device_register_required)));
            return;
        }

        // A missing user id falls back to -1 and is sent as the string "-1"; nothing here rejects
        // it.
        int userId = SessionUtils.getInstance().getInt("user_id", -1);

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("secToken", cusSecToken);
        requestParam.put("userId", String.valueOf(userId));
        requestParam.put("operatingSystem", "android");
        requestParam.put("nativeId", CommonUtils.getDeviceId());
        requestParam.put("nativeSecurityToken", registrationId);
        // The friendly name comes from a helper that is given FRIENDLY_NAME_MAX_LENGTH as its
        // limit.
        requestParam.put("friendlyName", CommonUtils.getFriendlyNameOfMobileDevice(WellevelConstants.FRIENDLY_NAME_MAX_LENGTH));

        WellevelResponseCallback callbackRegisterMobilePhone = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                // The cast relies on the handler for "registerMobilePhone" producing this response
                // type; any other type would throw ClassCastException on the handler's thread.
                RegisterMobilePhoneResponse response = (RegisterMobilePhoneResponse)data;
                if (response.getRetCode() == 0) {
                    // phone_id is saved on this thread before the success runnable is posted.
                    // unRegisterDevice and updateDevice later send it as phoneId, so a caller that
                    // reacts to success finds it already stored.
                    ConfigurationUtils.getInstance().setInt("phone_id", response.getPhoneId());

                    final RegisterDeviceResponse registerDeviceResponse = new RegisterDeviceResponse(response.getRetCode(),
                            CommonUtils.getString(R.string.device_register_success));

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(registerDeviceResponse);
                        }
                    };

                    // Success is posted to the main thread, while the non-zero branch below calls
                    // the error callback directly on the thread that runs this handler.
                    CommonUtils.runOnMainThread(runnable);
                } else {
                    // A non-zero return code becomes the error code, paired with a localized
                    // failure text rather than any text from the server.
                    errorCallback.onResponse(new WellevelError(response.getRetCode(),
                            CommonUtils.getString(R.string.device_register_failure)));
                }
            }

        };

        // The handler is built with the same operation name as the request; every method in this
        // class pairs the two names this way.
        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("registerMobilePhone", requestParam),
                new HttpResponseHandler("registerMobilePhone", callbackRegisterMobilePhone));
    }

    /**
     * Same flow as the deprecated overload. A non-empty mobileAppName is added as an extra
     * parameter, and a null or empty one just leaves the key out.
     */
    @Override
    public void registerDevice(final RegisterDeviceSuccessCallback successCallback, final WellevelErrorCallback errorCallback, String mobileAppName) {
        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        final String registrationId = PushNotificationUtil.getRegistrationId();

        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        if (TextUtils.isEmpty(registrationId)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.device_register_required)));
            return;
        }

        int userId = SessionUtils.getInstance().getInt("user_id", -1);

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("secToken", cusSecToken);
        requestParam.put("userId", String.valueOf(userId));
        requestParam.put("operatingSystem", "android");
        requestParam.put("nativeId", CommonUtils.getDeviceId());
        requestParam.put("nativeSecurityToken", registrationId);
        requestParam.put("friendlyName", CommonUtils.getFriendlyNameOfMobileDevice(WellevelConstants.FRIENDLY_NAME_MAX_LENGTH));

        if (!TextUtils.isEmpty(mobileAppName)) {
            requestParam.put("mobileAppName", mobileAppName);
        }

        WellevelResponseCallback callbackRegisterMobilePhone = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                RegisterMobilePhoneResponse response = (RegisterMobilePhoneResponse)data;
                if (response.getRetCode() == 0) {
                    // Each successful registration overwrites the stored phone_id with the id the
                    // server just returned.
                    ConfigurationUtils.getInstance().setInt("phone_id", response.getPhoneId());

                    final RegisterDeviceResponse registerDeviceResponse = new RegisterDeviceResponse(response.getRetCode(),
                            CommonUtils.getString(R.string.device_register_success));

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(registerDeviceResponse);
                        }
                    };

                    CommonUtils.runOnMainThread(runnable);
                } else {
                    errorCallback.onResponse(new WellevelError(response.getRetCode(),
                            CommonUtils.getString(R.string.device_register_failure)));
                }
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("registerMobilePhone", requestParam),
                new HttpResponseHandler("registerMobilePhone", callbackRegisterMobilePhone));
    }

    /**
     * Unregisters the handset by sending the stored phone_id. Unlike registration, it needs no
     * push registration id. On return code 0 the stored id is cleared; otherwise the return code
     * is reported as an error. Both outcomes reach the caller on the main thread.
     */
    @Override
    public void unRegisterDevice(final UnregisterDeviceSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        int userId = SessionUtils.getInstance().getInt("user_id", -1);

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("secToken", cusSecToken);
        requestParam.put("userId", String.valueOf(userId));
        // The default 0 is sent when no registration has succeeded yet or phone_id was already
        // cleared, for example by an earlier unregister.
        requestParam.put("phoneId", String.valueOf(ConfigurationUtils.getInstance().getInt("phone_id",0)));

        WellevelResponseCallback callbackUnregisterMobilePhone = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                // response is effectively final, which lets the error runnable below capture it
                // and read its return code on the main thread.
                UnregisterMobilePhoneResponse response = (UnregisterMobilePhoneResponse)data;


                if (response.getRetCode() == 0) {
                    // Once the key is cleared, a later updateDevice or a second unregister sends
                    // phoneId 0 until registerDevice succeeds again.
                    ConfigurationUtils.getInstance().clearKey("phone_id");

                    final UnregisterDeviceResponse unregisterDeviceResponse = new UnregisterDeviceResponse(response.getRetCode(),
                            CommonUtils.getString(R.string.device_unregister_success));

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(unregisterDeviceResponse);
                        }
                    };
                    CommonUtils.runOnMainThread(runnable);
                } else {
                    // Here, unlike in registerDevice, the failure is posted to the main thread as
                    // well, so the caller gets both outcomes on the same thread.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            errorCallback.onResponse(new WellevelError(response.getRetCode(),
                                    CommonUtils.getString(R.string.device_unregister_failure)));
                        }
                    };

                    CommonUtils.runOnMainThread(runnable);
                }
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("unregisterMobilePhone", requestParam),
                new HttpResponseHandler("unregisterMobilePhone", callbackUnregisterMobilePhone));
    }

    /**
     * Asks whether this handset, identified by operating system, device id and current push
     * registration id, is registered for the session user. The parsed response is passed to the
     * success callback unchanged, and no local state is read or written beyond the session values.
     */
    @Override
    public void isMobilePhoneRegistered(final IsMobilePhoneRegisteredSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        String registrationId = PushNotificationUtil.getRegistrationId();

        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        if (TextUtils.isEmpty(registrationId)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.device_register_required)));
            return;
        }

        int userId = SessionUtils.getInstance().getInt("user_id", -1);

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("secToken", cusSecToken);
        requestParam.put("userId", String.valueOf(userId));
        requestParam.put("operatingSystem", "android");
        requestParam.put("nativeId", CommonUtils.getDeviceId());
        requestParam.put("nativeSecurityToken", registrationId);

        WellevelResponseCallback isMobilePhoneRegisteredCallback = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                // Declared final so the runnable can hand this same response object to the caller.
                final IsMobilePhoneRegisteredResponse response = (IsMobilePhoneRegisteredResponse)data;
                if (response.getRetCode() == 0) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(response);
                        }
                    };
                    CommonUtils.runOnMainThread(runnable);
                } else {
                    // A non-zero return code is reported with a localized failure text, directly
                    // on the handler's thread.
                    errorCallback.onResponse(new WellevelError(response.getRetCode(),
                            CommonUtils.getString(R.string.is_mobile_phone_registered_response_failure)));
                }
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("isMobilePhoneRegistered", requestParam),
                new HttpResponseHandler("isMobilePhoneRegistered", isMobilePhoneRegisteredCallback));
    }

    /**
     * Sends the current push registration id for the stored phone_id as updateMobilePhone. Success
     * and failure are both posted to the main thread, and configuration storage is left unchanged.
     */
    @Override
    public void updateDevice(final UpdateDeviceSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
        // The registration id is read before the token check but tested only after it, so a
        // missing token takes priority in the error reported.
        String registrationId = PushNotificationUtil.getRegistrationId();
        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        if (TextUtils.isEmpty(registrationId)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.device_register_required)));
            return;
        }

        int userId = SessionUtils.getInstance().getInt("user_id", -1);

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("secToken", cusSecToken);
        requestParam.put("userId", String.valueOf(userId));
        // With no stored phone id this sends "0", the same default that unRegisterDevice uses.
        requestParam.put("phoneId", String.valueOf(ConfigurationUtils.getInstance().getInt("phone_id",0)));
        requestParam.put("nativeSecurityToken", registrationId);

        WellevelResponseCallback callbackUpdateMobilePhone = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {

                UpdateMobilePhoneResponse response = (UpdateMobilePhoneResponse)data;
                if(response.getRetCode() == 0) {

                    final  UpdateDeviceResponse updateDeviceResponse = new UpdateDeviceResponse(response.getRetCode(),
                            CommonUtils.getString(R.string.device_update_success));

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(updateDeviceResponse);
                        }
                    };

                    CommonUtils.runOnMainThread(runnable);

                } else {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            errorCallback.onResponse(new WellevelError(response.getRetCode(),
                                    CommonUtils.getString(R.string.device_update_failure)));
                        }
                    };

                    CommonUtils.runOnMainThread(runnable);
                }
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("updateMobilePhone", requestParam),
                new HttpResponseHandler("updateMobilePhone", callbackUpdateMobilePhone));
    }

    /**
     * Deprecated form. It uses the system security token and the stored app_id, not the customer
     * token, and sends APIKEY under the password key. The checks run in the order token, key, app
     * id. An app_id of 0, the stored default, counts as unset and yields INVALID_INPUT.
     */
    @Override
    @Deprecated
    public void updateApplicationConfiguration(String APIKEY, final UpdateApplicationConfigurationSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
        String sysSecToken = SessionUtils.getInstance().getString("system_security_token", null);
        int appId = SessionUtils.getInstance().getInt("app_id", 0);
        if (TextUtils.isEmpty(sysSecToken))
        {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION,
                    CommonUtils.getString(R.string.create_account_sysaccount_error)));
            return;
        }

        if (TextUtils.isEmpty(APIKEY)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT,
                    CommonUtils.getString(R.string.invalid_input)));
            return;
        }

        if (appId == 0) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT,
                    CommonUtils.getString(R.string.invalid_input)));
            return;
        }

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("sysSecToken", sysSecToken);
        // The int is turned into text by string concatenation, for example 12 becomes "12".
        requestParam.put("appId", "" + appId);
        requestParam.put("operatingSystem", "android");
        requestParam.put("password", APIKEY);


        WellevelResponseCallback updateApplicationConfigurationCallback = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                // No return-code test is made here: the parsed return code is copied into the
                // success response, so a caller must read it to tell whether the server accepted
                // the update.
                UpdateApplicationConfigurationXMLResponse updateXMLResponse = (UpdateApplicationConfigurationXMLResponse)data;
                final UpdateApplicationConfigurationResponse response = new UpdateApplicationConfigurationResponse(
                        updateXMLResponse.getRetCode());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        successCallback.onResponse(response);
                    }
                };
                CommonUtils.runOnMainThread(runnable);
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("updateApplicationConfiguration", requestParam),
                new HttpResponseHandler("updateApplicationConfiguration", updateApplicationConfigurationCallback));
    }

    /**
     * Same checks and parameters as the deprecated overload, plus mobileAppName when it is
     * non-empty; a null or empty name leaves the key out.
     */
    @Override
    public void updateApplicationConfiguration(String APIKEY, final UpdateApplicationConfigurationSuccessCallback successCallback, final WellevelErrorCallback errorCallback, String mobileAppName) {
        String sysSecToken = SessionUtils.getInstance().getString("system_security_token", null);
        int appId = SessionUtils.getInstance().getInt("app_id", 0);
        if (TextUtils.isEmpty(sysSecToken))
        {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION,
                    CommonUtils.getString(R.string.create_account_sysaccount_error)));
            return;
        }

        if (TextUtils.isEmpty(APIKEY)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT,
                    CommonUtils.getString(R.string.invalid_input)));
            return;
        }

        if (appId == 0) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT,
                    CommonUtils.getString(R.string.invalid_input)));
            return;
        }

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("sysSecToken", sysSecToken);
        requestParam.put("appId", "" + appId);
        requestParam.put("operatingSystem", "android");
        requestParam.put("password", APIKEY);


        if (!TextUtils.isEmpty(mobileAppName)) {
            requestParam.put("mobileAppName", mobileAppName);
        }

        WellevelResponseCallback updateApplicationConfigurationCallback = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                // As in the other overload, any response that arrives goes to the success callback
                // with its return code copied, and the error callback is used only for
                // transport-level errors.
                UpdateApplicationConfigurationXMLResponse updateXMLResponse = (UpdateApplicationConfigurationXMLResponse)data;
                final UpdateApplicationConfigurationResponse response = new UpdateApplicationConfigurationResponse(
                        updateXMLResponse.getRetCode());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        successCallback.onResponse(response);
                    }
                };
                CommonUtils.runOnMainThread(runnable);
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("updateApplicationConfiguration", requestParam),
                new HttpResponseHandler("updateApplicationConfiguration", updateApplicationConfigurationCallback));
    }

    /**
     * Compares against the literal "Nest" ignoring case, so "nest" and "NEST" also match.
     * deviceType must be non-null, since equalsIgnoreCase is called on it; callers check only that
     * the DevicesInfo itself is non-null.
     */
    private boolean isDeviceTypeNest(final String deviceType){
        return deviceType.equalsIgnoreCase("Nest");
    }

    /**
     * Checks a TriggerConfig, sends it as addTrigger, and when a response arrives posts the new
     * trigger id to the caller, then inserts a matching row into the local alerts table. Each
     * check failure is reported through the error callback before any request is built, and
     * nothing is written locally.
     */
    @Override
    public void addTrigger(final TriggerConfig triggerConfig, final AddTriggerSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if (TextUtils.isEmpty(cusSecToken))
        {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION,
                    CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        // Read once into a final local so that the response handler can store the same operator in
        // the new row.
        final String operation = triggerConfig.getOperation();

        // Action, attribute name and operation must all be non-empty. Because isEmpty treats null
        // as empty, action is non-null by the time equals is called on it below.
        if (TextUtils.isEmpty(triggerConfig.getAction())
                || TextUtils.isEmpty(triggerConfig.getAttrName())
                || TextUtils.isEmpty(operation))
        {
            errorCallback
                    .onResponse(new WellevelError(
                            ErrorCodes.INVALID_INPUT, CommonUtils
                            .getString(R.string.invalid_input)));
            return;
        }

        // Input check
        String action = triggerConfig.getAction();

        // The email, sms and htmlemail actions need a destination, so they require a non-empty
        // address. The match is case-sensitive, so an action spelled "Email" skips this check.
        if ((action.equals("email")
                || action.equals("sms") || action.equals("htmlemail"))
                && TextUtils.isEmpty(triggerConfig.getAddress())) {
            errorCallback
                    .onResponse(new WellevelError(
                            ErrorCodes.INVALID_INPUT, CommonUtils
                            .getString(R.string.invalid_input)));
            return;
        }

        // For mobile_notification a null or empty address becomes "", so the request parameter and
        // the stored row both carry an empty string rather than null.
        if (action.equals("mobile_notification")
                && TextUtils.isEmpty(triggerConfig.getAddress())) {

            triggerConfig.setAddress("");
        }

        // Operators are matched exactly and case-sensitively: ">=" passes, while "=>" or "REGEX"
        // fails with INVALID_INPUT. The set is rebuilt on each call.
        Set<String> validOperations = new HashSet<>();
        Collections.addAll(validOperations, "==", ">", "<", ">=",
                "<=", "regex", "equals");

        if (!validOperations.contains(operation)) {
            errorCallback
                    .onResponse(new WellevelError(
                            ErrorCodes.INVALID_INPUT, CommonUtils
                            .getString(R.string.invalid_input)));
            return;
        }


        HashMap<String, String> requestParam = new HashMap<>();

        // This uses equalsIgnoreCase, unlike the exact matches above, so "Attribute" also demands
        // target attributes and sends them as a string.
        if(triggerConfig.getAction().equalsIgnoreCase("attribute") ) {
            //Target attribute is mandatory thru this method
            if(triggerConfig.getTargetDeviceAttributes() == null){
                errorCallback
                        .onResponse(new WellevelError(
                                ErrorCodes.INVALID_INPUT, CommonUtils
                                .getString(R.string.empty_target_device_attribute)));
                return;
            }
            requestParam.put("targetDeviceAttributes",
                    triggerConfig.getTargetDeviceAttributes().getTargetDeviceAttrString());
        }

        //Get the attribute name and path from device
        String attrName = triggerConfig.getAttrName();
        // If the device has no local row, the lookup returns nothing usable and
        // inputTransformAttributeName returns the name unchanged.
        DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(triggerConfig.getDeviceId());
        attrName = inputTransformAttributeName(attrName, devicesInfo);

        requestParam.put("secToken", cusSecToken);
        // getDeviceId() returns an object that must be non-null; otherwise toString throws here,
        // after validation and before any request is sent.
        requestParam.put("devId", triggerConfig.getDeviceId().toString());
        requestParam.put("action", triggerConfig.getAction());
        requestParam.put("attrName", attrName);
        requestParam.put("operation", operation);
        // regex and equals compare strings, so only stringThreshold is sent for them. Every other
        // operator sends the numeric threshold, which must then be non-null. For example,
        // operation ">" with threshold 30 sends threshold as that value's toString and no
        // stringThreshold key.
        if (operation.equalsIgnoreCase("regex")
                || operation.equalsIgnoreCase("equals")) {
            requestParam.put("stringThreshold",
                    triggerConfig.getStringThreshold());
        } else {
            requestParam.put("threshold",
                    triggerConfig.getThreshold().toString());
        }

        requestParam.put("address", triggerConfig.getAddress());
        requestParam.put("msg", triggerConfig.getMsg());
        // The four flags are boxed Booleans and must all be set, since toString is called on each;
        // they go out as "true" or "false".
        requestParam.put("autoDisarm",
                triggerConfig.getAutoDisarm().toString());
        requestParam.put("autoDelete",
                triggerConfig.getAutoDelete().toString());
        requestParam.put("autoDisable",
                triggerConfig.getAutoDisable().toString());
        requestParam.put("enable", triggerConfig.getEnable()
                .toString());

        WellevelResponseCallback addTriggerCallback = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                // The trigger id in this response keys both the reply to the caller and the new
                // local row.
                final AddTriggerXMLResponse response = (AddTriggerXMLResponse)data;

                // The caller is notified first. The insert below runs afterwards on the handler's
                // thread, so a caller that reads the local table straight away may not see the row
                // yet.
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        successCallback.onResponse(new AddTriggerResponse(Integer.valueOf(response.getTriggerId())));
                    }
                });

                // The device is looked up again at response time rather than reusing the lookup
                // made before sending.
                String attrName = outputTransformAttributeName(triggerConfig.getAttrName(),
                        DevicesDBUtils.getDeviceById(triggerConfig.getDeviceId()));

                // A new row starts with disarmed false and the user_id read when the response
                // arrives. It holds the target attribute string only when the config had target
                // attributes, and null otherwise.
                AlertsInfo newAlert = new AlertsInfo(Integer.valueOf(response.getTriggerId()), triggerConfig.getDeviceId(),
                        SessionUtils.getInstance().getInt("user_id", -1),
                        triggerConfig.getAction(), attrName, operation,
                        triggerConfig.getThreshold(), triggerConfig.getStringThreshold(),
                        triggerConfig.getAddress(), triggerConfig.getMsg(),
                        triggerConfig.getAutoDisarm(), Boolean.valueOf(false),
                        triggerConfig.getAutoDelete(), triggerConfig.getAutoDisable(),
                        triggerConfig.getEnable(), triggerConfig.getTargetDeviceAttributes() != null ?
                        triggerConfig.getTargetDeviceAttributes().getTargetDeviceAttrString() : null);
                AlertsDBUtils.addAlert(newAlert);
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("addTrigger", requestParam),
                new HttpResponseHandler("addTrigger", addTriggerCallback));
    }


    /**
     * Fetches all of the session user's triggers with getTriggerDetailListByUser and hands them to
     * the caller. It then reconciles the local alerts table with that list: unknown ids are
     * inserted, changed rows are updated, equal rows are left alone, and local rows of this user
     * that the server did not return are deleted.
     */
    @Override
    public void getTriggers(final GetTriggersSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        // final so that the handler uses the user id read at call time both in each built
        // AlertsInfo and in the local query.
        final int userId = SessionUtils.getInstance().getInt("user_id", -1);

        if (TextUtils.isEmpty(cusSecToken))
        {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION,
                    CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("userId", String.valueOf(userId));
        requestParam.put("secToken", cusSecToken);

        WellevelResponseCallback callback = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {

                GetTriggersListXMLResponse response = (GetTriggersListXMLResponse)data;
                // The trigger list must be non-null. An empty list gives the caller an empty
                // result and, in the reconcile step, deletes every local alert of this user.
                List<XMLTriggerInfo>xmlAlertsList = response.getTrigList();
                // Keyed by trigger id, so a duplicate id in the response keeps only its last
                // entry. The list later built from values() has no set order.
                HashMap<Integer, AlertsInfo> alertsMap = new HashMap<Integer, AlertsInfo>();

                ArrayList<AlertsInfo> alertsList = new ArrayList<AlertsInfo>();

                for(XMLTriggerInfo trigger :xmlAlertsList){
                    String attrName = trigger.getAttrName();
                    DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(trigger.getDeviceId());
                    // For Nest devices the server path is mapped back to the caller-facing name
                    // before the AlertsInfo is built. Other devices keep the name as received.
                    if (devicesInfo != null &&
                            isDeviceTypeNest(devicesInfo.getTypeName())) {
                        NestPathTransformer nestPathTransformer =
                                (NestPathTransformer) AttributePathTransformerFactory.getAttributePathTransformer(AttributePathTransformerFactory.EcoDeviceType.stringToEnum(devicesInfo.getTypeName()));
                        if (nestPathTransformer != null) {
                            attrName = nestPathTransformer.transformOutput(trigger.getDeviceId(), trigger.getAttrName());
                        }
                    }
                    // The user id comes from the session value captured at call time, not from the
                    // trigger entry.
                    alertsMap.put(trigger.getTriggerId(),  new AlertsInfo(trigger.getTriggerId(), trigger.getDeviceId(),
                            Integer.valueOf(userId), trigger.getAction(), attrName, trigger.getOperation(), trigger.getThreshold(), trigger.getStringThreshold(), trigger.getAddress(), trigger.getMsg(),
                            trigger.getAutoDisarm(), trigger.getDisarmed(), trigger.getAutoDelete(), trigger.getAutoDisable(), trigger.getEnable(),
                            trigger.getTargetAttributes() != null ?
                                    trigger.getTargetAttributes().getTargetAttrString() : null));
                }
                //Build list from map
                alertsList.addAll(alertsMap.values());

                final GetTriggersListResponse listResponse = new GetTriggersListResponse(alertsList);

                // The caller is notified before the local table is reconciled, so it does not wait
                // for the database work below.
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        successCallback.onResponse(listResponse);
                    }
                });

                // Only rows of this user are candidates for update or deletion; rows of other
                // users are never touched here.
                ArrayList<AlertsInfo> alertsListInDB = AlertsDBUtils.getAlertsByUserId(userId);
                HashMap<Integer, AlertsInfo> alertsMapInDB = new HashMap<>();

                //Bulk up DB alerts
                for (AlertsInfo alert : alertsListInDB) {
                    alertsMapInDB.put(alert.getId(), alert);
                }

                /*
                   For each alert in Cloud data, if there is same alert in DB, update it, otherwise add it to DB
                 */
                for (Map.Entry<Integer, AlertsInfo> entry : alertsMap.entrySet()) {
                    // Three cases for each server entry: no local row means insert, an equal local
                    // row means keep, and anything else means overwrite with the server copy.
                    AlertsInfo alert = alertsMapInDB.get(entry.getKey());
                    if (alert == null) {
                        String attrName = entry.getValue().getAttrName();
                        DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(entry.getValue().getDeviceId());
                        // This helper rewrites attrName on the map's AlertsInfo in place, so the
                        // row stored is the same instance the caller's list already holds.
                        outputTransformAttributeName(entry, attrName, devicesInfo);
                        AlertsDBUtils.addAlert(entry.getValue());
                        continue;
                    }
                    // equals is checked on the values as received, before any name rewrite. A
                    // match is removed from the local map so that the delete pass below skips it.
                    if (entry.getValue().equals(alert)) {
                        alertsMapInDB.remove(entry.getKey());
                        continue;
                    }
                    // Removing the key first marks the row as still present on the server, so it
                    // is updated here and not deleted afterwards.
                    alertsMapInDB.remove(entry.getKey());
                    String attrName = entry.getValue().getAttrName();
                    DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(entry.getValue().getDeviceId());
                    outputTransformAttributeName(entry, attrName, devicesInfo);
                    AlertsDBUtils.updateAlertByAlertInfo(entry.getValue());
                }
                /*
                   For each alert existing in DB , delete it as removed from Cloud
                 */
                for (Map.Entry<Integer, AlertsInfo> entry : alertsMapInDB.entrySet()) {
                    // Only ids still left in the local map reach this loop. For example, with
                    // local ids {1, 2, 3} and server ids {2, 4}: 4 is inserted, 2 is kept or
                    // updated, and 1 and 3 are deleted.
                    AlertsDBUtils.deleteAlertsById(entry.getKey().intValue());
                }

            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("getTriggerDetailListByUser", requestParam),
                new HttpResponseHandler("getTriggerDetailListByUser", callback));
    }

    /**
     * Same fetch-then-reconcile flow as getTriggers, but scoped to one device through
     * getTriggerDetailListByDevice. A missing message is stored as a single space, and the local
     * rows compared and deleted are only those of this device id.
     */
    @Override
    public void getTriggersByDeviceId(final int deviceId, final GetTriggersByDeviceSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        // The user id is not sent in this request. It is only copied into each built AlertsInfo,
        // with -1 when no user is stored.
        final int userId = SessionUtils.getInstance().getInt("user_id", -1);

        if (TextUtils.isEmpty(cusSecToken))
        {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION,
                    CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("devId", String.valueOf(deviceId));
        requestParam.put("secToken", cusSecToken);

        WellevelResponseCallback callback = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {

                GetTriggersListXMLResponse response = (GetTriggersListXMLResponse)data;
                List<XMLTriggerInfo>xmlAlertsList = response.getTrigList();
                HashMap<Integer, AlertsInfo> alertsMap = new HashMap<Integer, AlertsInfo>();

                ArrayList<AlertsInfo> alertsList = new ArrayList<AlertsInfo>();

                for(XMLTriggerInfo trigger :xmlAlertsList){
                    // A null or empty message becomes " ". The user-wide fetch keeps the message
                    // as received, so the two fetches can store different text for the same
                    // trigger.
                    String message = trigger.getMsg();
                    if(message == null || message.length()==0) {
                        message =" ";
                    }
                    String attrName = trigger.getAttrName();
                    DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(trigger.getDeviceId());
                    if (devicesInfo != null &&
                            isDeviceTypeNest(devicesInfo.getTypeName())) {
                        NestPathTransformer nestPathTransformer =
                                (NestPathTransformer) AttributePathTransformerFactory.getAttributePathTransformer(AttributePathTransformerFactory.EcoDeviceType.stringToEnum(devicesInfo.getTypeName()));
                        if (nestPathTransformer != null) {
                            // Here the transformer gets the local device row's id, while the
                            // user-wide fetch passes the trigger's device id.
                            attrName = nestPathTransformer.transformOutput(devicesInfo.getId(), attrName);
                        }
                    }
                    alertsMap.put(trigger.getTriggerId(),  new AlertsInfo(trigger.getTriggerId(), trigger.getDeviceId(),
                            Integer.valueOf(userId), trigger.getAction(), attrName, trigger.getOperation(), trigger.getThreshold(), trigger.getStringThreshold(), trigger.getAddress(), message,
                            trigger.getAutoDisarm(), trigger.getDisarmed(), trigger.getAutoDelete(), trigger.getAutoDisable(), trigger.getEnable(), trigger.getTargetAttributes() != null ?
                            trigger.getTargetAttributes().getTargetAttrString() : null));
                }
                //Build list from map
                alertsList.addAll(alertsMap.values());

                final GetTriggersListResponse listResponse = new GetTriggersListResponse(alertsList);

                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        successCallback.onResponse(listResponse);
                    }
                });

                // Scoped by device, so alerts of the same user on other devices are neither
                // compared nor deleted.
                ArrayList<AlertsInfo> alertsListInDB = AlertsDBUtils.getAlertsByDeviceId(deviceId);
                HashMap<Integer, AlertsInfo> alertsMapInDB = new HashMap<>();

                //Bulk up DB alerts
                for (AlertsInfo alert : alertsListInDB) {
                    alertsMapInDB.put(alert.getId(), alert);
                }

                /*
                   For each alert in Cloud data, if there is same alert in DB, update it, otherwise add it to DB
                 */
                for (Map.Entry<Integer, AlertsInfo> entry : alertsMap.entrySet()) {
                    AlertsInfo alert = alertsMapInDB.get(entry.getKey());
                    if (alert == null) {
                        String attrName = entry.getValue().getAttrName();
                        DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(entry.getValue().getDeviceId());
                        outputTransformAttributeName(entry, attrName, devicesInfo);
                        AlertsDBUtils.addAlert(entry.getValue());
                        continue;
                    }
                    if (entry.getValue().equals(alert)) {
                        alertsMapInDB.remove(entry.getKey());
                        continue;
                    }
                    alertsMapInDB.remove(entry.getKey());
                    String attrName = entry.getValue().getAttrName();
                    DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(entry.getValue().getDeviceId());
                    outputTransformAttributeName(entry, attrName, devicesInfo);
                    AlertsDBUtils.updateAlertByAlertInfo(entry.getValue());
                }
                /*
                   For each alert existing in DB , delete it as removed from Cloud
                 */
                for (Map.Entry<Integer, AlertsInfo> entry : alertsMapInDB.entrySet()) {
                    // Deletes local rows of this device whose ids were missing from the server
                    // list; an empty server list removes them all.
                    AlertsDBUtils.deleteAlertsById(entry.getKey().intValue());
                }


            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("getTriggerDetailListByDevice", requestParam),
                new HttpResponseHandler("getTriggerDetailListByDevice", callback));
    }

    /**
     * Writes the transformed name into the entry's AlertsInfo instead of returning it. For a
     * device of another type, a missing device row or a null transformer, the entry is left
     * unchanged and the attrName argument goes unused.
     */
    private void outputTransformAttributeName(Map.Entry<Integer, AlertsInfo> entry, String attrName, DevicesInfo devicesInfo) {
        String transformedAttrName;
        if (devicesInfo != null &&
                isDeviceTypeNest(devicesInfo.getTypeName())) {
            // The factory result is cast to NestPathTransformer. The null check covers a factory
            // that returns null, but a transformer of any other class would throw
            // ClassCastException at this cast.
            NestPathTransformer nestPathTransformer =
                    (NestPathTransformer) AttributePathTransformerFactory.getAttributePathTransformer(AttributePathTransformerFactory.EcoDeviceType.stringToEnum(devicesInfo.getTypeName()));
            if (nestPathTransformer != null) {
                transformedAttrName = nestPathTransformer.transformOutput(devicesInfo.getId(), attrName);
                entry.getValue().setAttrName(transformedAttrName);
            }
        }
    }

    /**
     * Same checks and parameters as addTrigger, plus a required triggerId, sent as updTrigger.
     * When a response arrives, the success message is set, the caller is notified on the main
     * thread, and the local row for that trigger is then rebuilt from the config.
     */
    @Override
    public void updateTrigger(final TriggerConfig triggerConfig, final UpdateTriggerSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        // Read before the token check but tested only after it and after the trigger id.
        final String operation = triggerConfig.getOperation();

        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(
                    ErrorCodes.INVALID_PERMISSION, CommonUtils
                    .getString(R.string.invalid_login_error)));
            return;
        }
        // The trigger id is checked before action and operation, so a config with no id fails with
        // INVALID_INPUT whatever else is missing.
        if (triggerConfig.getTriggerId() == null) {
            errorCallback
                    .onResponse(new WellevelError(
                            ErrorCodes.INVALID_INPUT, CommonUtils
                            .getString(R.string.invalid_input)));
            return;
        }
        if (TextUtils.isEmpty(triggerConfig.getAction())
                || TextUtils.isEmpty(triggerConfig.getAttrName())
                || TextUtils.isEmpty(operation)) {
            errorCallback
                    .onResponse(new WellevelError(
                            ErrorCodes.INVALID_INPUT, CommonUtils
                            .getString(R.string.invalid_input)));
            return;
        }

        // Input check
        String action = triggerConfig.getAction();

        if ((action.equals("email")
                || action.equals("sms") || action.equals("htmlemail"))
                && TextUtils.isEmpty(triggerConfig.getAddress())) {
            errorCallback
                    .onResponse(new WellevelError(
                            ErrorCodes.INVALID_INPUT, CommonUtils
                            .getString(R.string.invalid_input)));
            return;
        }

        // As in addTrigger, a mobile_notification with no address is normalised to "" before it is
        // sent and stored.
        if (action.equals("mobile_notification")
                && TextUtils.isEmpty(triggerConfig.getAddress())) {

            triggerConfig.setAddress("");
        }
        // The same exact, case-sensitive operator set as addTrigger; the two lists must stay in
        // step for an added trigger to remain editable.
        Set<String> validOperations = new HashSet<>();
        Collections.addAll(validOperations, "==", ">", "<", ">=",
                "<=", "regex", "equals");

        if (!validOperations.contains(operation)) {
            errorCallback
                    .onResponse(new WellevelError(
                            ErrorCodes.INVALID_INPUT, CommonUtils
                            .getString(R.string.invalid_input)));
            return;
        }


        HashMap<String, String> requestParam = new HashMap<>();

        if(triggerConfig.getAction().equalsIgnoreCase("attribute") ){
            //Target attribute is mandatory thru this method
            if(triggerConfig.getTargetDeviceAttributes() == null){
                errorCallback
                        .onResponse(new WellevelError(
                                ErrorCodes.INVALID_INPUT, CommonUtils
                                .getString(R.string.empty_target_device_attribute)));
                return;
            }
            requestParam.put("targetDeviceAttributes",
                    triggerConfig.getTargetDeviceAttributes().getTargetDeviceAttrString());
        }

        //Get the attribute name and path from device
        String attrName = triggerConfig.getAttrName();
        DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(triggerConfig.getDeviceId());
        // Nest names are converted to device path form for the request; the stored row gets the
        // caller-facing form back, as the comment below explains.
        attrName = inputTransformAttributeName(attrName, devicesInfo);

        requestParam.put("secToken", cusSecToken);
        // Non-null here because of the triggerId check above.
        requestParam.put("triggerId", triggerConfig.getTriggerId().toString());
        requestParam.put("devId", triggerConfig.getDeviceId().toString());
        requestParam.put("action", triggerConfig.getAction());
        requestParam.put("attrName", attrName);
        requestParam.put("operation", operation);
        // As in addTrigger, only one of stringThreshold or threshold is sent, chosen by the
        // operator; the numeric threshold must be non-null for the other operators.
        if (operation.equalsIgnoreCase("regex")
                || operation.equalsIgnoreCase("equals")) {
            requestParam.put("stringThreshold",
                    triggerConfig.getStringThreshold());
        } else {
            requestParam.put("threshold",
                    triggerConfig.getThreshold().toString());
        }

        requestParam.put("address", triggerConfig.getAddress());
        requestParam.put("msg", triggerConfig.getMsg());
        requestParam.put("autoDisarm",
                triggerConfig.getAutoDisarm().toString());
        requestParam.put("autoDelete",
                triggerConfig.getAutoDelete().toString());
        requestParam.put("autoDisable",
                triggerConfig.getAutoDisable().toString());
        requestParam.put("enable", triggerConfig.getEnable()
                .toString());

        WellevelResponseCallback updateTriggerCallback = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {

                // The response object itself is handed to the caller, with its message replaced by
                // the localized update text plus the id, for example "<text> triggerId = 42".
                ReturnCodeResponse updateTriggerResponse = (ReturnCodeResponse)data;

                updateTriggerResponse.setRetMsg(CommonUtils.getString(R.string.update_success)
                        + " triggerId = " + triggerConfig.getTriggerId() );

                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        successCallback.onResponse(updateTriggerResponse);
                    }
                });

                // The DB row is rebuilt entirely from triggerConfig, with disarmed false. It is
                // written only after the success callback is queued. Here the name is stored as
                // transformOutput returns it, the same form addTrigger stores.
                String attrName = outputTransformAttributeName(triggerConfig.getAttrName(),
                        DevicesDBUtils.getDeviceById(triggerConfig.getDeviceId()));

                // The user id is read from the session when the response arrives, not when
                // updateTrigger was called.
                AlertsInfo alertsInfo = new AlertsInfo(triggerConfig.getTriggerId(),
                        triggerConfig.getDeviceId(),
                        SessionUtils.getInstance().getInt("user_id", -1),
                        triggerConfig.getAction(), attrName, operation,
                        triggerConfig.getThreshold(), triggerConfig.getStringThreshold(),
                        triggerConfig.getAddress(), triggerConfig.getMsg(),
                        triggerConfig.getAutoDisarm(), Boolean.valueOf(false),
                        triggerConfig.getAutoDelete(), triggerConfig.getAutoDisable(),
                        triggerConfig.getEnable(), triggerConfig.getTargetDeviceAttributes() != null ?
                        triggerConfig.getTargetDeviceAttributes().getTargetDeviceAttrString() : null );
                AlertsDBUtils.updateAlertByAlertInfo(alertsInfo);
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("updTrigger", requestParam),
                new HttpResponseHandler("updTrigger", updateTriggerCallback));
    }

    /**
     * Maps a caller-facing attribute name to the device's path form through transformInput for
     * Nest devices, before the name is sent. A null DevicesInfo, another type or a null
     * transformer returns attrName unchanged. The local device row's id is what the transformer
     * receives.
     */
    private String inputTransformAttributeName(String attrName, DevicesInfo devicesInfo) {
        if (devicesInfo != null &&
                isDeviceTypeNest(devicesInfo.getTypeName())) {
            NestPathTransformer nestPathTransformer =
                    (NestPathTransformer) AttributePathTransformerFactory.getAttributePathTransformer(AttributePathTransformerFactory.EcoDeviceType.stringToEnum(devicesInfo.getTypeName()));
            if (nestPathTransformer != null) {
                attrName = nestPathTransformer.transformInput(devicesInfo.getId(), attrName);
            }
        }
        return attrName;
    }

    /**
     * The reverse of inputTransformAttributeName: for Nest devices the device path goes back to
     * the caller-facing name, the form addTrigger and updateTrigger store.
     */
    private String outputTransformAttributeName(String attrName, DevicesInfo devicesInfo) {
        // Same guard as inputTransformAttributeName: a null row, another device type or a missing
        // transformer returns the name as given.
        if (devicesInfo != null &&
                isDeviceTypeNest(devicesInfo.getTypeName())) {
            NestPathTransformer nestPathTransformer =
                    (NestPathTransformer) AttributePathTransformerFactory.getAttributePathTransformer(AttributePathTransformerFactory.EcoDeviceType.stringToEnum(devicesInfo.getTypeName()));
            if (nestPathTransformer != null) {
                attrName = nestPathTransformer.transformOutput(devicesInfo.getId(), attrName);
            }
        }
        return attrName;
    }


    /**
     * Deletes one trigger on the server by id and, when a response arrives, deletes the local row
     * with the same id. The id is not range-checked here, so 0 or a negative value is sent as
     * given.
     */
    @Override
    public void removeTrigger(final int triggerId, final RemoveTriggerSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if (TextUtils.isEmpty(cusSecToken))
        {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION,
                    CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }


        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("triggerId", String.valueOf(triggerId));
        requestParam.put("secToken", cusSecToken);


        WellevelResponseCallback removeTriggerCallback = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                final ReturnCodeResponse response = (ReturnCodeResponse)data;

                // The response message becomes the localized remove text plus the id, for example
                // "<text> trigger = 7".
                response.setRetMsg(CommonUtils.getString(R.string.remove_success)
                        + " trigger = " + String.valueOf(triggerId));

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        successCallback.onResponse(response);
                    }
                };
                CommonUtils.runOnMainThread(runnable);
                // The local delete runs after the success runnable is queued, on the handler's
                // thread.
                AlertsDBUtils.deleteAlertsById(triggerId);
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("removeTrigger", requestParam),
                new HttpResponseHandler("removeTrigger", removeTriggerCallback));

    }

    /**
     * Removes all of the session user's triggers on the server with removeTriggersByUser, then
     * deletes every local alert of that user.
     */
    @Override
    public void removeTriggers(final RemoveTriggersSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        // Read before the token check and captured by the handler, so the local delete targets the
        // user of the call even if the session changes before the response arrives.
        final int userId = SessionUtils.getInstance().getInt("user_id", -1);

        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION,
                    CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("secToken", cusSecToken);
        requestParam.put("userId", String.valueOf(userId));

        WellevelResponseCallback removeTriggersCallback = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                final ReturnCodeResponse response = (ReturnCodeResponse)data;

                // The message is replaced by the localized remove text with no id appended.
                response.setRetMsg(CommonUtils.getString(R.string.remove_success));

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        successCallback.onResponse(response);
                    }
                };
                CommonUtils.runOnMainThread(runnable);
                AlertsDBUtils.deleteAlertsByUserId(userId);
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("removeTriggersByUser", requestParam),
                new HttpResponseHandler("removeTriggersByUser", removeTriggersCallback));
    }

    /**
     * Removes all triggers of one device on the server, then deletes the local rows with that
     * device id.
     */
    @Override
    public void removeTriggersByDeviceId(final int deviceId, final RemoveTriggerByDeviceSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION,
                    CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("secToken", cusSecToken);
        requestParam.put("devId", String.valueOf(deviceId));

        WellevelResponseCallback removeTriggersByDeviceCallback = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                final ReturnCodeResponse response = (ReturnCodeResponse)data;

                // No space or separator is added before "deviceId", so the message reads like
                // "<text>deviceId = 5".
                response.setRetMsg(CommonUtils.getString(R.string.remove_success) + "deviceId = " + String.valueOf(deviceId));

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        successCallback.onResponse(response);
                    }
                };
                CommonUtils.runOnMainThread(runnable);
                AlertsDBUtils.deleteAlertsByDeviceId(deviceId);
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("removeTriggersByDevice", requestParam),
                new HttpResponseHandler("removeTriggersByDevice", removeTriggersByDeviceCallback));
    }

    /**
     * Sets one trigger's enable flag on the server, sent as "true" or "false" through
     * String.valueOf. When a response arrives, the same flag is written to the local row with that
     * trigger id.
     */
    @Override
    public void enableTrigger(final int triggerId, final boolean enable, final EnableTriggerSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION,
                    CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("triggerId", String.valueOf(triggerId));
        requestParam.put("secToken", cusSecToken);
        requestParam.put("enable", String.valueOf(enable));

        WellevelResponseCallback enableTriggerCallback = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                final ReturnCodeResponse response = (ReturnCodeResponse)data;

                response.setRetMsg(CommonUtils.getString(R.string.update_success)
                        + " trigger = " + String.valueOf(triggerId));
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        successCallback.onResponse(response);
                    }
                };
                CommonUtils.runOnMainThread(runnable);
                // Updates only the enable state of the local row; its other fields stay as they
                // were.
                AlertsDBUtils.updateAlertByTriggerId(triggerId, enable);
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("updateTriggerEnableState", requestParam),
                new HttpResponseHandler("updateTriggerEnableState", enableTriggerCallback));
    }

    /**
     * Sets the enable flag of every trigger of the session user on the server, then writes the
     * same flag to the user's local alerts.
     */
    @Override
    public void enableTriggers(final boolean enable, final EnableTriggersSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        final int userId = SessionUtils.getInstance().getInt("user_id", -1);

        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION,
                    CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("userId", String.valueOf(userId));
        requestParam.put("secToken", cusSecToken);
        requestParam.put("enable", String.valueOf(enable));

        WellevelResponseCallback enableTriggersCallback = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                final ReturnCodeResponse response = (ReturnCodeResponse)data;

                response.setRetMsg(CommonUtils.getString(R.string.update_success)
                        + " user = " + String.valueOf(userId));
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        successCallback.onResponse(response);
                    }
                };
                CommonUtils.runOnMainThread(runnable);
                // setEnable changes only these in-memory objects. The table is written by
                // updateAlertByUserId, which takes just the user id and flag and is called once
                // per local alert; with no local alerts for the user, no update runs.
                ArrayList<AlertsInfo> alertsList = AlertsDBUtils.getAlertsByUserId(userId);
                for (AlertsInfo alert : alertsList) {
                    alert.setEnable(enable);
                    AlertsDBUtils.updateAlertByUserId(userId, enable);
                }
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("updateTriggersEnableStateByUser", requestParam),
                new HttpResponseHandler("updateTriggersEnableStateByUser", enableTriggersCallback));
    }


    /**
     * Sets the enable flag of every trigger on one device on the server, then writes the flag to
     * that device's local alerts.
     */
    @Override
    public void enableTriggersByDeviceId(final int deviceId, final boolean enable, final EnableTriggerByDeviceSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION,
                    CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("devId", String.valueOf(deviceId));
        requestParam.put("secToken", cusSecToken);
        requestParam.put("enable", String.valueOf(enable));

        WellevelResponseCallback callback = new WellevelResponseCallback() {
            @Override
            public void onError(final WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                final ReturnCodeResponse response = (ReturnCodeResponse)data;

                // The message becomes the update text plus the device id, for example "<text>
                // device = 5".
                response.setRetMsg(CommonUtils.getString(R.string.update_success)
                        + " device = " + String.valueOf(deviceId));
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        successCallback.onResponse(response);
                    }
                };
                CommonUtils.runOnMainThread(runnable);
                // As in enableTriggers, updateAlertByDeviceId takes only the device id and flag
                // and is called once for each local alert. A device with no local alerts gets no
                // table update.
                ArrayList<AlertsInfo> alertsList = AlertsDBUtils.getAlertsByDeviceId(deviceId);
                for (AlertsInfo alert : alertsList) {
                    alert.setEnable(enable);
                    AlertsDBUtils.updateAlertByDeviceId(deviceId, enable);
                }
            }

        };

        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(new HttpRequest("updateTriggersEnableStateByDevice", requestParam),
                new HttpResponseHandler("updateTriggersEnableStateByDevice", callback));
    }

}
