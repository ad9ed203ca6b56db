/*
 * Checks what the device data sync writes to Realm for a test cloud account holding two devices.
 * One case federates a Nest token and opens RoomActivity so the sync is started. It then runs that
 * sync and reads back device names, attributes, fill level and Nest structures. The other case
 * sends the boot broadcast and checks that the sync it starts stores both devices. One Realm
 * instance, opened in setUp, serves all queries.
 */
package io.intrepid.febrezehome.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import io.intrepid.febrezehome.RoomsAccount;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.activity.RoomActivity;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.network.WellevelApi;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataServiceTest {

    private CloudStandIn cloud;
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        RoomsAccount.signInWithTwoDevices(cloud);
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        realm.close();
        cloud.stop();
    }

    @Test
    public void roomScreenSyncWritesDevicesFillLevelAndNestStructures() throws Exception {
        AtomicReference<Object> federated = new AtomicReference<>();
        // Setting the Nest token first lets the sync also store Nest structures.
        WellevelApi.updateFederatedToken("nest-token", federated::set, federated::set);
        TestCloud.waitFor(() -> federated.get() != null);

        // Opening the room screen starts the sync; runStartedSync then runs what was started.
        Robolectric.buildActivity(RoomActivity.class).setup();
        RoomsAccount.runStartedSync();

        FebrezeDevice bedroom = realm.where(FebrezeDevice.class).equalTo("id", RoomsAccount.BEDROOM).findFirst();
        // Exactly two rows, one per device of the account.
        assertEquals(2, realm.where(FebrezeDevice.class).count());
        assertEquals("Bedroom", DeviceUtils.getDeviceName(bedroom));
        // Attributes are read back as strings, here "52".
        assertEquals("52", DeviceUtils.getStringAttrFromDevice(bedroom, "current_humidity"));
        // first sync: no refill time yet, so the refill counts from now: full (95 on the UI scale)
        assertEquals(95, bedroom.getFillLevel());
        assertNotNull(realm.where(NestStructure.class).equalTo("name", "Home").findFirst());
        // Nest structures are stored as Realm objects of their own and are found by name.
        assertEquals("away", realm.where(NestStructure.class).equalTo("name", "Cabin").findFirst().getAway());
    }

    @Test
    public void bootStartsTheSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper lets the broadcast be handled before the sync it started is run.
        shadowOf(Looper.getMainLooper()).idle();

        RoomsAccount.runStartedSync();
        assertEquals(2, realm.where(FebrezeDevice.class).count());
    }
}
