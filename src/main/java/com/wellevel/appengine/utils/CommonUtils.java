package com.wellevel.appengine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.wellevel.appengine.R;
import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.account.response.RequestFault;
import com.wellevel.appengine.constants.APICallerOrigin;
import com.wellevel.appengine.device.response.GetEcoDeviceMapsResponse;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Static helpers shared by the SDK: strings, network state, threads, the API key check, device
 * identity and the in-memory eco device maps.
 */
public final class CommonUtils {

    /**
     * Worker threads for runOnNonUIThread. They are daemons, so they never keep the process alive.
     */
    private static final ExecutorService nonUIExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "WellevelWorker");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Eco device maps fetched from the eco cloud, keyed by device id. Kept in memory only.
     */
    private static final Map<Integer, GetEcoDeviceMapsResponse> ecoDeviceMaps = Collections.synchronizedMap(new HashMap<Integer, GetEcoDeviceMapsResponse>());

    private CommonUtils() {
    }

    private static Context getContext() {
        return Wellevel.getInstance().getContext();
    }

    /**
     * Gets a string resource of the SDK.
     *
     * @param resId the string resource id
     * @return the string
     */
    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Gets the text of a fault returned by the cloud. The cloud sends it in the user's language
     * already, so its message is used; without one the unknown-cause text is given.
     *
     * @param requestFault the fault
     * @return the text of the fault
     */
    public static String getLocalizedString(RequestFault requestFault) {
        if (TextUtils.isEmpty(requestFault.getErrorMsg())) {
            return getString(R.string.error_cause_unknown);
        }
        return requestFault.getErrorMsg();
    }

    /**
     * Tells whether a network connection is up.
     *
     * @param wifiOnly true to accept only a Wi-Fi connection
     * @return true when connected
     */
    public static boolean isNetworkAvailable(boolean wifiOnly) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return !wifiOnly || networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Posts the runnable to the main (UI) thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        Wellevel.getInstance().getMainThreadHandler().post(runnable);
    }

    /**
     * Runs the runnable later on a worker thread, never on the UI thread.
     */
    public static void runOnNonUIThread(Runnable runnable) {
        nonUIExecutor.execute(runnable);
    }

    /**
     * Runs the runnable on a thread of its own, for work that lives as long as the process.
     */
    public static void runOnNewThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Delivers to the thread the caller expects: the UI thread for calls made by the app, a worker
     * thread for calls the SDK makes for itself.
     */
    public static void runOnCorrectThread(Runnable runnable, APICallerOrigin origin) {
        if (origin == APICallerOrigin.ACO_SDK) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runOnNonUIThread(runnable);
            } else {
                runnable.run();
            }
        } else {
            runOnMainThread(runnable);
        }
    }

    /**
     * Checks that the API key was issued for this app: the key is Wellevel's signature
     * (SHA256withRSA, Base64) over the package name of the app, verified with Wellevel's public
     * key from the string resource wellevel_public_key (Base64 X.509). A missing or unreadable
     * public key, or any failure, means the key is not accepted.
     *
     * @param context the application context
     * @param apiKey  the API key
     * @return true only when the signature verifies
     */
    public static boolean validateApiKey(Context context, String apiKey) {
        try {
            String publicKeyText = context.getString(R.string.wellevel_public_key);
            if (TextUtils.isEmpty(publicKeyText) || TextUtils.isEmpty(apiKey)) {
                return false;
            }
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKeyText, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            signature.update(context.getPackageName().getBytes("UTF-8"));
            return signature.verify(Base64.decode(apiKey, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.e("AppEngineLog", "API key check failed: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Gets the id of this mobile device (Settings.Secure.ANDROID_ID).
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Gets a readable name of this mobile device (manufacturer and model), cut to maxLength.
     */
    public static String getFriendlyNameOfMobileDevice(int maxLength) {
        String name = Build.MODEL;
        if (name == null) {
            name = "";
        }
        if (Build.MANUFACTURER != null && !name.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase())) {
            name = Build.MANUFACTURER + " " + name;
        }
        name = name.trim();
        return name.length() > maxLength ? name.substring(0, maxLength) : name;
    }

    /**
     * Gets the folder of the app's databases, ending in "/".
     */
    public static String getApplicationDBPath() {
        return getContext().getDatabasePath("wellevel").getParent() + "/";
    }

    public static void setEcoDeviceMap(int deviceId, GetEcoDeviceMapsResponse ecoDeviceMap) {
        ecoDeviceMaps.put(deviceId, ecoDeviceMap);
    }

    /**
     * @return the eco device map of the device, or null when none is held
     */
    public static GetEcoDeviceMapsResponse getEcoDeviceMap(int deviceId) {
        return ecoDeviceMaps.get(deviceId);
    }

    public static void deleteEcoDeviceMap(int deviceId) {
        ecoDeviceMaps.remove(deviceId);
    }
}
