package io.intrepid.febrezehome;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.exception.WellevelError;

import de.greenrobot.event.EventBus;

import io.intrepid.febrezehome.datastore.DatastoreImpl;
import io.intrepid.febrezehome.datastore.DeviceDatastore;
import io.intrepid.febrezehome.datastore.UserDatastore;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.realm.Realm;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import timber.log.Timber;

/**
 * Sets up logging, storage and the Wellevel SDK before any activity starts, and holds the app-wide
 * bus and user datastore.
 */
public class FebrezeHomeApplication extends Application {

    public static final EventBus bus = EventBus.getDefault();

    /**
     * Set first thing in onCreate; activities and network ops read it in their initialisers.
     */
    public static UserDatastore userDatastore;

    private static final String ANALYTICS_TRACKING_ID = "febreze-home";

    /**
     * True when running under Robolectric. Decided once when this class loads, because
     * RoomActivity reads it in a static initialiser.
     */
    private static final boolean TEST_MODE = isClassPresent("org.robolectric.RuntimeEnvironment");

    private static RefWatcher refWatcher;

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        refWatcher = LeakCanary.install(this);

        userDatastore = new DatastoreImpl(this);

        Realm.init(this);
        DeviceUtils.init(this);

        try {
            Wellevel.init(this, getString(R.string.wellevel_api_key));
            Wellevel wellevel = Wellevel.getInstance();
            wellevel.setCloudUrl(getString(R.string.wellevel_cloud_url));
            wellevel.setApplicationName(getString(R.string.wellevel_application_name));
            wellevel.setEcoCloudUrl(getString(R.string.wellevel_eco_cloud_url));
        } catch (WellevelError wellevelError) {
            // The app keeps running, but with the key refused the SDK has no instance
            // (Wellevel.getInstance() stays null), so no SDK call can run until a valid key is
            // configured.
            Timber.e("Wellevel init failed: %d %s", wellevelError.getErrorCode(), wellevelError.getErrorMessage());
        }
    }

    public static boolean isTestMode() {
        return TEST_MODE;
    }

    private static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Clears what belongs to the signed-in account: credentials, devices and Nest data.
     */
    public static void flushStoredData(UserDatastore userDatastore, DeviceDatastore deviceDatastore) {
        userDatastore.clearUserCredentials();
        deviceDatastore.clearAllDevices();
        deviceDatastore.clearAllNestDevices();
    }

    /** Hands an object that should soon be garbage collected, e.g. a destroyed activity, to LeakCanary. */
    public static void watchReference(Object reference, Object name) {
        refWatcher.watch(reference, String.valueOf(name));
    }

    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(ANALYTICS_TRACKING_ID);
        }
        return tracker;
    }
}
