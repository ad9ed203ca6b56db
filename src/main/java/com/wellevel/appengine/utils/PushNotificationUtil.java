package com.wellevel.appengine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.account.callback.PushRegistrationCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * API to deal with push notification of AppEngine SDK.
 */
public class PushNotificationUtil {

    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private final static int DEFAULT_APP_VERSION = 1;
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static Context mContext;
    private static GoogleCloudMessaging gcm;
    private static String regid;

    /**
     * To get the reference of Context.
     *
     * @return
     */
    private static Context getContext() {
        // The context is taken from Wellevel on first use and cached for later calls.
        if (mContext == null) {
            mContext = Wellevel.getInstance().getContext();
        }
        return mContext;
    }

    /**
     * This method is used to register the device to initialize push
     * notification.
     *
     * @param activity
     * @param callback
     * @return play service availability
     */
    public static int registerDevice(Activity activity, PushRegistrationCallback callback) {
        // Registration goes ahead only on SUCCESS. Any other code is returned unchanged to the
        // caller.
        int returnCode = checkPlayServices(activity);
        if (returnCode == ConnectionResult.SUCCESS) {
            gcm = GoogleCloudMessaging.getInstance(getContext());
            regid = getRegistrationId();
            // An empty ID means none is stored or the app version changed. Only then is a token
            // fetched, so the callback is never called when a valid ID already exists.
            if (TextUtils.isEmpty(regid)) {
                registerInBackground(callback);
            }
        }
        return returnCode;
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If it
     * doesn't, display a dialog that allows users to download the APK from the
     * Google Play Store or enable it in the device's system settings.
     *
     * @param activity
     * @return availability
     */
    private static int checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            // Recoverable errors show a dialog on the given activity, and the activity gets
            // PLAY_SERVICES_RESOLUTION_REQUEST as the request code.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Logger.e("AppEngineLog", "This device is not supported for GCM.");
            }
        }
        return resultCode;
    }

    /**
     * Stores the registration ID and the app versionCode in the configuration.
     */
    public static void setRegistrationId(Context context, String regId) {
        // The version code is saved with the ID so getRegistrationId can discard the ID after an
        // app update.
        int appVersion = getAppVersion(context);
        ConfigurationUtils.getInstance().setString(PROPERTY_REG_ID, regId);
        ConfigurationUtils.getInstance().setInt(PROPERTY_APP_VERSION, appVersion);
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p/>
     * If there is no registration ID, the app isn't registered.
     * <p/>
     * If the application's version code has changed, the registration ID is no
     * longer valid.
     *
     * @return registration ID, or empty string if there is no existing registration ID.
     */
    public static String getRegistrationId() {
        String registrationId = ConfigurationUtils.getInstance().getString(PROPERTY_REG_ID, "");
        if (TextUtils.isEmpty(registrationId)) {
            Logger.i("AppEngineLog", "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = ConfigurationUtils.getInstance().getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(getContext());
        // Integer.MIN_VALUE as the default means a stored ID without a stored version never
        // matches, so it is treated as absent.
        if (registeredVersion != currentVersion) {
            Logger.i("AppEngineLog", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p/>
     * Stores the registration ID and the app versionCode in the configuration.
     *
     * @param callback
     */
    private static void registerInBackground(final PushRegistrationCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(mContext);
                    }
                    String senderId = ConfigurationUtils.getInstance().getString("sender_id", null);//Get the Sender/Project Id from Configuration file.
                    InstanceID instanceID = InstanceID.getInstance(getContext());
                    regid = instanceID.getToken(senderId,
                            GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);


                    // msg stays "" if getToken throws, so nothing is persisted and the callback
                    // receives an empty string on failure.
                    msg = regid;

                    // Persist the regID - no need to register again.
                    setRegistrationId(mContext, regid);
                } catch (IOException ex) {
                    Logger.e("AppEngineLog", ex.getLocalizedMessage(), ex);
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // Runs on the main thread with the token, or "" when registration failed.
                callback.onResponse(msg);
            }

        }.execute(null, null, null);
    }

    /**
     * @param context application's context.
     * @return application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("AppEngineLog", "Could not get package version code", e);
            // When the package lookup fails, version 1 is used both for storing and for comparing.
            return DEFAULT_APP_VERSION;
        }
    }

    public String getDeviceID() {
        String deviceId = null;
        WifiManager wimanager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        // Returns null when there is no connection info.
        if(wimanager.getConnectionInfo() != null){
            deviceId = wimanager.getConnectionInfo().getMacAddress();
        }
        return deviceId;
    }
}
