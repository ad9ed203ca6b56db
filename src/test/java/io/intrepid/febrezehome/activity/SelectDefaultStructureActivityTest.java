package io.intrepid.febrezehome.activity;

import android.app.Activity;
import android.view.View;

import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.network.WellevelApi;
import io.intrepid.febrezehome.service.DeviceDataService;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectDefaultStructureActivityTest {

    private static final int SECOND_DEVICE = 1002;

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void choosingTheDefaultLinksEveryFebrezeDevice() throws Exception {
        int first = NestAccount.setUp(cloud);
        AtomicReference<Object> done = new AtomicReference<>();
        WellevelApi.claimDevice("FB0002-17", "pg_fnw_client", done::set, done::set);
        TestCloud.waitFor(() -> done.get() != null);
        done.set(null);
        WellevelApi.getDevice(SECOND_DEVICE, "pg_fnw_client", r -> {
            DeviceDataService.writeNewDeviceToDb(r);
            done.set(r);
        }, done::set);
        TestCloud.waitFor(() -> done.get() != null);

        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        SelectDefaultStructureActivity.start(parent);
        SelectDefaultStructureActivity activity = Robolectric.buildActivity(SelectDefaultStructureActivity.class,
                shadowOf(parent).getNextStartedActivity()).setup().get();
        View home = activity.findViewById(R.id.structures_a_cell);
        TestCloud.waitFor(() -> home.getVisibility() == View.VISIBLE);

        home.performClick();
        TestCloud.waitFor(activity::isFinishing);
        for (FebrezeDevice device : Realm.getDefaultInstance().where(FebrezeDevice.class).findAll()) {
            assertEquals(NestAccount.HOME_ID, device.getNestStructure().getStructureId());
        }
        NestAccount.awaitCloud(first, "structure_id", NestAccount.HOME_ID);
        NestAccount.awaitCloud(SECOND_DEVICE, "structure_id", NestAccount.HOME_ID);
    }
}
