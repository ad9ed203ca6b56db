/*
 * Checks that choosing the default structure links every stored Febreze device to it, both in the
 * local Realm store and in the cloud. A Nest account with one device is set up, a second device is
 * claimed, and the screen is built from the intent its start() helper sends from a bare parent
 * activity.
 */
package io.intrepid.febrezehome.activity;

import android.app.Activity;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectDefaultStructureActivityTest {

    private static final int SECOND_DEVICE = 1002;

    @Rule
    public final TestCloud.Running cloud = new TestCloud.Running();

    @Test
    public void choosingTheDefaultLinksEveryFebrezeDevice() throws Exception {
        int first = NestAccount.setUp(cloud.get());
        ClaimedDevice.claimAndStore("FB0002-17", SECOND_DEVICE);

        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        SelectDefaultStructureActivity.start(parent);
        SelectDefaultStructureActivity activity = Robolectric.buildActivity(SelectDefaultStructureActivity.class,
                shadowOf(parent).getNextStartedActivity()).setup().get();
        View home = activity.findViewById(R.id.structures_a_cell);
        // The structure cells become visible only after the structures load, so the test polls
        // before clicking.
        TestCloud.waitFor(() -> home.getVisibility() == View.VISIBLE);

        home.performClick();
        TestCloud.waitFor(activity::isFinishing);
        // Every device row must now carry the home id; the cloud is then polled for both devices,
        // because its writes land later.
        for (FebrezeDevice device : Realm.getDefaultInstance().where(FebrezeDevice.class).findAll()) {
            assertEquals(NestAccount.HOME_ID, device.getNestStructure().getStructureId());
        }
        ClaimedDevice.awaitCloud(first, "structure_id", NestAccount.HOME_ID);
        ClaimedDevice.awaitCloud(SECOND_DEVICE, "structure_id", NestAccount.HOME_ID);
    }
}
