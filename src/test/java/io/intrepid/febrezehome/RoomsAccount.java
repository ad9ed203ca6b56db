package io.intrepid.febrezehome;

import android.app.Application;
import android.content.Intent;

import com.wellevel.cloud.CloudStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.intrepid.febrezehome.activity.ClaimedDevice;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.service.DeviceDataService;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.realm.Realm;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: a signed-in account (TestAccounts, credentials saved as the app saves them) owning
 * the stand-in's two Febreze devices, and a way to run the device sync the app starts.
 */
public final class RoomsAccount {

    public static final String EMAIL = "rooms@example.com";
    public static final String PASSWORD = "Abcdefg1!";
    /** devices.json: FB0001 "Living Room" and FB0002 "Bedroom". */
    public static final int LIVING_ROOM = 1001;
    public static final int BEDROOM = 1002;

    private RoomsAccount() {
    }

    /** Signs up, activates, logs in and claims both devices; nothing is synced yet. */
    public static void signInWithTwoDevices(CloudStandIn cloud) throws Exception {
        TestAccounts.signedIn(cloud, EMAIL, PASSWORD);
        for (String code : new String[]{"FB0001-42", "FB0002-17"}) {
            ClaimedDevice.claim(code);
        }
    }

    /**
     * Signs in as above and syncs the devices into Realm through DeviceDataService, until the
     * refill time the first sync sends for each device is back in Realm.
     */
    public static void signInAndSync(CloudStandIn cloud) throws Exception {
        signInWithTwoDevices(cloud);
        DeviceDataService.updateMyDevices(RuntimeEnvironment.getApplication());
        runStartedSync();
        Realm realm = Realm.getDefaultInstance();
        try {
            for (int id : new int[]{LIVING_ROOM, BEDROOM}) {
                FebrezeDevice device = realm.where(FebrezeDevice.class).equalTo("id", id).findFirst();
                TestCloud.waitFor(() -> DeviceUtils.getStringAttrFromDevice(device, "last_refill_time") != null);
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Runs the DeviceDataService intent the app started last, as Android would: the service's
     * worker blocks until the answers, delivered on the main looper, have been written.
     */
    public static void runStartedSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null || !DeviceDataService.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("no device sync was started: " + intent);
        }
        while (shadowOf(app).getNextStartedService() != null) {
            // later requests for the same sync
        }
        DeviceDataService service = Robolectric.buildService(DeviceDataService.class, intent).create()
                .startCommand(0, 1).get();
        TestCloud.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }
}
