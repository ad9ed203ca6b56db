/*
 * Checks the per-device structure picker: started for a result from a bare parent, it loads the
 * structures, and clicking the cabin cell must finish with RESULT_OK and link the device to that
 * structure in the cloud.
 */
package io.intrepid.febrezehome.activity;

import android.app.Activity;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.TestCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectStructureForDeviceActivityTest {

    @Rule
    public final TestCloud.Running cloud = new TestCloud.Running();

    @Test
    public void choosingAStructureLinksTheDeviceAndReturnsOk() throws Exception {
        int deviceId = NestAccount.setUp(cloud.get());
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        SelectStructureForDeviceActivity.startWithDeviceId(parent, deviceId);
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        // The launch must go out for a result with request code 153.
        assertEquals(153, started.requestCode);
        SelectStructureForDeviceActivity activity = Robolectric
                .buildActivity(SelectStructureForDeviceActivity.class, started.intent).setup().get();
        View cabin = activity.findViewById(R.id.structures_b_cell);
        TestCloud.waitFor(() -> cabin.getVisibility() == View.VISIBLE);

        cabin.performClick();
        // Finishing and the OK result are checked right after the click with no waiting, while the
        // cloud link is polled because it lands asynchronously.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ClaimedDevice.awaitCloud(deviceId, "structure_id", NestAccount.CABIN_ID);
    }
}
