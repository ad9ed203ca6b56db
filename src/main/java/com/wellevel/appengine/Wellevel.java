package com.wellevel.appengine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.wellevel.appengine.account.callback.PushRegistrationCallback;
import com.wellevel.appengine.alert.callback.RegisterDeviceSuccessCallback;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.factory.ObjectFactory;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.ConfigurationUtils;
import com.wellevel.appengine.utils.Logger;
import com.wellevel.appengine.utils.PushNotificationUtil;

/**
 * The Wellevel class is singleton.
 * This is the main class of the SDK.
 * Must be initialized with init() before getInstance() returns an instance.
 */
public final class Wellevel {
      /**
       * All SDK state is static and shared by every instance. Only init() sets these fields.
       */
      private static String mApiKey;
      private static Context mContext;
      private static Looper mainThreadLooper;
      private static Handler mainThreadHandler;
      private static boolean isValidApiKey = false;
      private static Wellevel mWellevel;

      private Wellevel() {
      }

      /**
       * Returns null until init() has succeeded once. After that, every call returns the same
       * instance.
       */
      public static synchronized Wellevel getInstance() {
            if (mWellevel == null && isValidApiKey)
                  mWellevel = new Wellevel();
            return mWellevel;
      }

      public String getApiKey() {
            return mApiKey;
      }

      /**
       * Initializes the SDK after validating the API key.
       *
       * @param context the application context
       * @param apiKey  the api key
       * @return true when the SDK was initialized
       * @throws WellevelError the wellevel error
       */
      public static boolean init(Context context, String apiKey) throws WellevelError {
            // All checks run before any field is written, so a failing call leaves state from an
            // earlier successful init() in place.
            if (context == null)
                  throw new WellevelError(ErrorCodes.SDK_INIT_FAILED_CONTEXT_NULL, "Error while initializing SDK, Context is null");
            // Null and empty keys both fail here, with the same code 2011 used for an invalid key.
            if (TextUtils.isEmpty(apiKey))
                  throw new WellevelError(ErrorCodes.SDK_INIT_FAILED_INVALID_API_KEY, "Error while initializing SDK, Empty API Key. Please contact Wellevel to get API Key for the package name of the App.");
            if (!(CommonUtils.validateApiKey(context, apiKey))) {
                  throw new WellevelError(ErrorCodes.SDK_INIT_FAILED_INVALID_API_KEY, "Error while initializing SDK, Invalid API Key. Please contact Wellevel to get API Key for the package name of the App.");
            }
            isValidApiKey = true;
            mContext = context;
            mApiKey = apiKey;
            mainThreadLooper = Looper.getMainLooper();
            // Bound to the main looper, so work posted through this handler runs on the UI thread.
            mainThreadHandler = new Handler(Looper.getMainLooper());
            return true;
      }

      /**
       * Gets the application context.

       * @return the context
       */
      public Context getContext() {
            return mContext;
      }

      /**
       * Gets the main thread looper.

       * @return the looper instance
       */
      public Looper getMainThreadLooper() {
            return mainThreadLooper;
      }

      /**
       * Gets the main thread handler.

       * @return the handler instance
       */
      public Handler getMainThreadHandler() {
            return mainThreadHandler;
      }

      /**
       * Sets cloud URL.

       * @param cloudUrl the cloud URL
       */
      public void setCloudUrl(String cloudUrl) throws IllegalArgumentException {

            // The new URL is saved before the V2 URL is derived. If derivation throws, cloud_url
            // is put back to its previous value and cloud_v2_url keeps the old one.
            String previousCloudUrl = ConfigurationUtils.getInstance().getString("cloud_url", null);
            ConfigurationUtils.getInstance().setString("cloud_url", cloudUrl);

            try {
                  generateAndSetCloudV2URL();
            } catch (IllegalArgumentException ie) {
                  ConfigurationUtils.getInstance().setString("cloud_url", previousCloudUrl);
                  throw ie;
            }
      }

      /**
       * Gets the cloud URL.
       *
       * @return cloud URL
       */
      public String getCloudUrl() {
            // Used only while no cloud_url is stored. Deriving from it gives the default returned
            // by getCloudV2Url().
            return ConfigurationUtils.getInstance().getString("cloud_url", "https://dev-cluster07-api.cloud.example:8081/zdk/services/zamapi/");
      }

      /**
       * Gets the Cloud V2 URL.
       *
       * @return cloud V2 URL
       */
      public String getCloudV2Url() {
            return ConfigurationUtils.getInstance().getString("cloud_v2_url", "https://dev-cluster07-api.cloud.example:8081/acc/applications/");
      }

      /**
       * Sets the application name.

       * @param applicationName the application name
       */
      public void setApplicationName(String applicationName) {
            ConfigurationUtils.getInstance().setString("application_name", applicationName);
      }

      /**
       * Initializes push notification and registers the device for alerts.
       *
       * @param senderId             the sender id
       * @param applicationName      the application name
       * @param activity             the activity
       * @param successCallback      the success callback
       * @param wellevelErrorCallback the error callback
       * @return the int
       */
      public int initPush(String senderId, String applicationName, final Activity activity, final RegisterDeviceSuccessCallback successCallback, final WellevelErrorCallback wellevelErrorCallback) {
            // Returns -1 both for a rejected argument and when a registration ID already exists,
            // so success is reported only through successCallback. wellevelErrorCallback must not
            // be null, since every error path calls it.
            if (TextUtils.isEmpty(senderId)) {
                  wellevelErrorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, "Invalid senderId"));
                  return -1;
            } else if (DatabaseCachingType.DBCT_DEMO == getDatabaseCachingType()) {
                  // Push is refused while the demo caching type is active.
                  wellevelErrorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, "Invalid DatabaseCachingType"));
                  return -1;
            } else {
                  // Stored before the lookup and kept even if registration later fails.
                  ConfigurationUtils.getInstance().setString("sender_id", senderId);
                  String registrationID = PushNotificationUtil.getRegistrationId();
                  Log.i("PHONE_ID", "init push registration id : " + registrationID);
                  if (TextUtils.isEmpty(registrationID)) {
                        // With no stored ID, backend registration waits until a non-empty ID is
                        // delivered, and the result of registerDevice is returned.
                        return PushNotificationUtil.registerDevice(activity, new PushRegistrationCallback() {
                              @Override
                              public void onResponse(final String registrationID) {
                                    Log.i("PHONE_ID", "PushNotificationUtil.registerDevice registration id : " + registrationID);
                                    if (!TextUtils.isEmpty(registrationID)) {
                                          ObjectFactory.getInstance().getAlertMgmtInstance().registerDevice(successCallback, wellevelErrorCallback, applicationName);
                                    } else {
                                          wellevelErrorCallback.onResponse(new WellevelError(ErrorCodes.FAILED_TO_REGISTER_FOR_PUSH_NOTIFICATIONS, "Failed to register for push notifications"));
                                    }
                              }
                        });
                  } else {
                        // An existing ID skips push registration and registers with the backend at
                        // once.
                        ObjectFactory.getInstance().getAlertMgmtInstance().registerDevice(successCallback, wellevelErrorCallback, applicationName);
                        Log.i("PHONE_ID", "init push already registered: " + registrationID);
                        return -1;
                  }
            }
      }

      /**
       * Sets the log level.

       * @param logLevel the log level
       */
      public void setLogLevel(Logger.LogLevel logLevel) {
            Logger.setLogLevel(logLevel);
      }
      /**
       * Gets the log level.

       * @return logLevel
       */
      public Logger.LogLevel getLogLevel() {
            return Logger.getLogLevel();
      }

      /**
       * Gets the database name.

       * @return database name
       */
      public String getDatabaseName() {
            return ConfigurationUtils.getInstance().getString("database_name", null);
      }

      /**
       * Sets the database name.

       * @param databaseName the database name
       */
      public void setDatabaseName(String databaseName) {
            ConfigurationUtils.getInstance().setString("database_name", databaseName);
      }

      /**
       * Gets the database caching type.

       * @return database caching type
       */
      public DatabaseCachingType getDatabaseCachingType() {
            // Gives FULL (0) when nothing is stored. A stored number other than -1, 0 or 1 yields
            // null.
            return DatabaseCachingType.fromInteger(ConfigurationUtils.getInstance().getInt("database_caching_type", DatabaseCachingType.DBCT_FULL.getValue()));
      }

      /**
       * Sets the database caching type.

       * @param databaseCachingType the database caching type
       */
      public void setDatabaseCachingType(DatabaseCachingType databaseCachingType) {
            ConfigurationUtils.getInstance().setInt("database_caching_type", databaseCachingType.getValue());
            // The factory is reset on every call, even when the type is unchanged.
            ObjectFactory.getInstance().resetObjectFactory();
      }

      /**
       * Generates V2 URL based on Cloud URL.
       * @throws IllegalArgumentException if the cloud URL is null or invalid
       */
      private void generateAndSetCloudV2URL() throws IllegalArgumentException {
            String cloudUrl = getCloudUrl();
            if (cloudUrl == null) {
                  throw new IllegalArgumentException("Cloud URL is null");
            }
            String cloudV2Url = null;

            if (cloudUrl.contains("zdk/services/zamapi/")) {
                  StringBuilder stringBuilder = new StringBuilder(cloudUrl);
                  int startIndex = cloudUrl.lastIndexOf("zdk/services/zamapi/");
                  stringBuilder.delete(startIndex, stringBuilder.length());
                  stringBuilder.insert(startIndex, "acc/applications/");
                  cloudV2Url = stringBuilder.toString();
                  ConfigurationUtils.getInstance().setString("cloud_v2_url", cloudV2Url);
            } else {
                  // A URL without the marker leaves cloud_v2_url unchanged.
                  throw new IllegalArgumentException("Invalid Cloud URL");
            }
      }

      /**
       * Set EcoCloud URL.
       * @param wellevelEcoURL String
       */
      public void setEcoCloudUrl(String wellevelEcoURL) {
          ConfigurationUtils.getInstance().setString("eco_cloud_url", wellevelEcoURL);
      }

      /**
       *Get EcoCloud URL.
       * @return wellevelEcoURL String
       */
      public String getEcoCloudUrl() {
          return  ConfigurationUtils.getInstance().getString("eco_cloud_url", null);
      }

      /**
       * Set eco translate flag
       * @param ecoTranslate the eco translate flag
       */

      public void setEcoTranslateFlag(boolean ecoTranslate) {
           ConfigurationUtils.getInstance().setBoolean("ecoTranslateFlag", ecoTranslate);
      }

      /**
       * Get eco translate flag
       * @return ecoTranslate
       */
      public boolean getEcoTranslateFlag() {
         return ConfigurationUtils.getInstance().getBoolean("ecoTranslateFlag", false);
      }

      /**
       * Gets the app engine version.
       *
       * @return the app engine version
       */
        public String getAppEngineVersion() {
                return "1.3.0.5";
      }
}
