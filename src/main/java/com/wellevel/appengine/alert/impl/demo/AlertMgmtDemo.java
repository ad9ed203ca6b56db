/*
 * Demo-mode alert management that answers every request at once through the supplied callbacks,
 * with no network traffic. Device registration always reports success. Reading triggers and
 * switching their enabled flag first require a non-empty customer security token in the session,
 * then work on the local alerts database through AlertsDBUtils. Every other operation reports
 * DEMO_MODE_FEATURE_NOT_SUPPORTED through the error callback. The class keeps no fields: its
 * shared state is the session store and the alerts database, and each method ends by invoking
 * exactly one of its two callbacks.
 */
package com.wellevel.appengine.alert.impl.demo;

import android.text.TextUtils;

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
import com.wellevel.appengine.alert.response.GetTriggersListResponse;
import com.wellevel.appengine.alert.response.RegisterDeviceResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.database.AlertsInfo;
import com.wellevel.appengine.database.utils.AlertsDBUtils;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.ArrayList;

/**
 * Demo implementation of {@link IAlertMgmt}. Triggers are read from and
 * updated in the local alerts database; unsupported operations report a
 * demo-mode error.
 */

public class AlertMgmtDemo implements IAlertMgmt {

    /**
     * Nothing is registered. A response with return code 0 and the localized success text is
     * handed to onSuccess, so callers in demo mode go on as if registration worked.
     */
    @Override
    public void registerDevice(RegisterDeviceSuccessCallback onSuccess, WellevelErrorCallback onError) {

        RegisterDeviceResponse registerDeviceResponse = new RegisterDeviceResponse(0);
        registerDeviceResponse.setRetMsg(CommonUtils.getString(R.string.device_register_success));

        onSuccess.onResponse(registerDeviceResponse);
    }

    /**
     * Gives the same response as the two-argument overload whatever appName is passed.
     */
    @Override
    public void registerDevice(RegisterDeviceSuccessCallback onSuccess, WellevelErrorCallback onError, String appName) {

        RegisterDeviceResponse registerDeviceResponse = new RegisterDeviceResponse(0);
        registerDeviceResponse.setRetMsg(CommonUtils.getString(R.string.device_register_success));

        onSuccess.onResponse(registerDeviceResponse);
    }

    /**
     * Each unsupported operation builds a new WellevelError with the demo-mode code and its
     * localized message, and hands it to onError without touching the session or the database.
     */
    @Override
    public void unRegisterDevice(UnregisterDeviceSuccessCallback onSuccess, WellevelErrorCallback onError) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        onError.onResponse(wellevelError);
    }

    @Override
    public void isMobilePhoneRegistered(IsMobilePhoneRegisteredSuccessCallback onSuccess, WellevelErrorCallback onError) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        onError.onResponse(wellevelError);
    }

    @Override
    public void updateDevice(UpdateDeviceSuccessCallback onSuccess, WellevelErrorCallback onError) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        onError.onResponse(wellevelError);
    }

    @Override
    public void updateApplicationConfiguration(String apiKey, UpdateApplicationConfigurationSuccessCallback onSuccess, WellevelErrorCallback onError) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        onError.onResponse(wellevelError);
    }

    @Override
    public void updateApplicationConfiguration(String apiKey, UpdateApplicationConfigurationSuccessCallback onSuccess, WellevelErrorCallback onError, String appName) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        onError.onResponse(wellevelError);
    }

    /**
     * Triggers can't be added, updated or removed in demo mode. The only database writes in this
     * class are the enabled-flag updates in the three enable methods.
     */
    @Override
    public void addTrigger(TriggerConfig addTriggerConfig, AddTriggerSuccessCallback onSuccess, WellevelErrorCallback onError) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        onError.onResponse(wellevelError);
    }

    @Override
    public void getTriggers(GetTriggersSuccessCallback onSuccess, WellevelErrorCallback onError) {
        // A missing token and an empty token both fail the TextUtils.isEmpty check below and lead
        // to INVALID_PERMISSION. The user id falls back to -1 when absent, so a session holding a
        // token but no user id queries alerts for user -1.
        String csToken = SessionUtils.getInstance().getString("customer_security_token", null);
        int userId = SessionUtils.getInstance().getInt("user_id", -1);

        if (TextUtils.isEmpty(csToken)) {
            onError.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            // The database result is wrapped as is, so the caller sees whatever list
            // getAlertsByUserId returns for this user.
            ArrayList<AlertsInfo> alertListResponse = AlertsDBUtils.getAlertsByUserId(userId);
            GetTriggersListResponse response = new GetTriggersListResponse(alertListResponse);
            onSuccess.onResponse(response);
        }
    }

    @Override
    public void getTriggersByDeviceId(int deviceId, GetTriggersByDeviceSuccessCallback onSuccess, WellevelErrorCallback onError) {
        // Only the token is checked here. The user id is not read, so the query is scoped by
        // deviceId alone.
        String csToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if (TextUtils.isEmpty(csToken)) {
            onError.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            ArrayList<AlertsInfo> alertListResponse = AlertsDBUtils.getAlertsByDeviceId(deviceId);
            GetTriggersListResponse response = new GetTriggersListResponse(alertListResponse);
            onSuccess.onResponse(response);
        }
    }

    @Override
    public void updateTrigger(TriggerConfig updateTriggerConfig, UpdateTriggerSuccessCallback onSuccess, WellevelErrorCallback onError) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        onError.onResponse(wellevelError);
    }

    @Override
    public void removeTrigger(int triggerId, RemoveTriggerSuccessCallback onSuccess, WellevelErrorCallback onError) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        onError.onResponse(wellevelError);
    }

    @Override
    public void removeTriggers(RemoveTriggersSuccessCallback onSuccess, WellevelErrorCallback onError) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        onError.onResponse(wellevelError);
    }

    @Override
    public void removeTriggersByDeviceId(int deviceId, RemoveTriggerByDeviceSuccessCallback onSuccess, WellevelErrorCallback onError) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        onError.onResponse(wellevelError);
    }

    @Override
    public void enableTrigger(int triggerId, boolean isEnabled, EnableTriggerSuccessCallback onSuccess, WellevelErrorCallback onError) {
        String csToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if (TextUtils.isEmpty(csToken)) {
            onError.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            // The trigger is looked up before the update so that an unknown id ends in an error
            // instead of a success that changed no row.
            AlertsInfo alertsInfo = AlertsDBUtils.getAlertsById(triggerId);
            if (alertsInfo != null) {
                AlertsDBUtils.updateAlertByTriggerId(triggerId, isEnabled);
                ReturnCodeResponse returnCodeResponse = new ReturnCodeResponse(0);
                // The success text adds the id to the localized message. For triggerId 42 it reads
                // as the update_success string followed by " trigger = 42".
                returnCodeResponse.setRetMsg(CommonUtils.getString(R.string.update_success) + " trigger = " + String.valueOf(triggerId));
                onSuccess.onResponse(returnCodeResponse);
            } else {
                // This error uses the numeric code 113 and a fixed English message, not a
                // localized string resource.
                WellevelError wellevelError = new WellevelError(113, "Trigger does not exist.");
                onError.onResponse(wellevelError);
            }
        }
    }

    @Override
    public void enableTriggers(boolean isEnabled, EnableTriggersSuccessCallback onSuccess, WellevelErrorCallback onError) {
        String csToken = SessionUtils.getInstance().getString("customer_security_token", null);
        // As in getTriggers, a missing user id becomes -1. In that case the update targets user -1
        // and the message ends with " user = -1".
        int userId = SessionUtils.getInstance().getInt("user_id", -1);

        if (TextUtils.isEmpty(csToken)) {
            onError.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            // No existence check comes first, so success is reported even when the user has no
            // alerts and nothing changes.
            AlertsDBUtils.updateAlertByUserId(userId, isEnabled);
            ReturnCodeResponse returnCodeResponse = new ReturnCodeResponse(0);
            returnCodeResponse.setRetMsg(CommonUtils.getString(R.string.update_success) + " user = " + String.valueOf(userId));
            onSuccess.onResponse(returnCodeResponse);
        }
    }

    @Override
    public void enableTriggersByDeviceId(int deviceId, boolean isEnabled, EnableTriggerByDeviceSuccessCallback onSuccess, WellevelErrorCallback onError) {
        String csToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if (TextUtils.isEmpty(csToken)) {
            onError.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            // The device id is used without any existence check, so a device with no alerts still
            // yields return code 0 and a message such as " device = 7" after the localized text.
            AlertsDBUtils.updateAlertByDeviceId(deviceId, isEnabled);
            ReturnCodeResponse returnCodeResponse = new ReturnCodeResponse(0);
            returnCodeResponse.setRetMsg(CommonUtils.getString(R.string.update_success) + " device = " + String.valueOf(deviceId));
            onSuccess.onResponse(returnCodeResponse);
        }
    }
}
