/*
 * Opens the scent editor for the claimed device, passing its id in the "device_id" extra, and
 * picks a scent from the list. It then presses done and waits until the cloud holds the scent
 * attribute and the device in Realm reports the same scent. One test taps a listed row. The other
 * scrolls to the last row and types a custom name, which the cloud holds with a "Custom-" prefix.
 * Each test starts a fresh cloud and stops it afterwards.
 */
package io.intrepid.febrezehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.utils.DeviceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing a device's scent, as RoomActivity's gear dialog opens it: a listed scent, or a custom
 * one named by the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceEditScentActivityTest {

    private CloudStandIn cloud;
    private Activity screen;
    private ListView scents;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        ClaimedDevice.setUp(cloud);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceEditScentActivity.class)
                .putExtra("device_id", ClaimedDevice.ID);
        screen = Robolectric.buildActivity(DeviceEditScentActivity.class, intent).setup().get();
        scents = screen.findViewById(R.id.listview);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void listedScentReachesTheCloud() throws Exception {
        // Row 6 must be Linen Sky, and the header must show its label at once, before done is
        // pressed.
        shadowOf(scents).performItemClick(6);
        assertEquals(Scent.LINEN_SKY.getLabel(screen.getResources()), header());
        done();

        // The cloud copy and the Realm copy are both awaited, since the update goes out and comes
        // back asynchronously.
        ClaimedDevice.awaitCloud("scent", "LinenSky");
        TestCloud.waitFor(() -> Scent.LINEN_SKY == DeviceUtils.getScentFromDevice(DeviceUtils.getDeviceById(ClaimedDevice.ID)));
    }

    @Test
    public void customScentNameReachesTheCloud() throws Exception {
        // The custom row is last in Scent.SCENTS. Selecting it and idling lays the row out so
        // customRow can find it.
        scents.setSelection(Scent.SCENTS.length - 1);
        shadowOf(Looper.getMainLooper()).idle();
        EditText customName = customRow();
        // the first tap on the custom row picks it, then the user types its name
        customName.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        customRow().setText("Garden Party");
        assertEquals("Garden Party", header());
        done();

        ClaimedDevice.awaitCloud("scent", "Custom-Garden Party");
        TestCloud.waitFor(() -> "Garden Party".equals(DeviceUtils.getScentFromDevice(
                DeviceUtils.getDeviceById(ClaimedDevice.ID)).getLabel(screen.getResources())));
    }

    private String header() {
        return ((TextView) screen.findViewById(R.id.container).findViewById(R.id.scent_name)).getText().toString();
    }

    private EditText customRow() {
        // Only children that are laid out are searched, so the custom row must be on screen. It is
        // the row whose scent_name view is an EditText.
        for (int i = 0; i < scents.getChildCount(); i++) {
            View name = scents.getChildAt(i).findViewById(R.id.scent_name);
            if (name instanceof EditText) {
                return (EditText) name;
            }
        }
        throw new AssertionError("custom row not shown");
    }

    /**
     * Done must finish the screen. Each test checks the cloud afterwards.
     */
    private void done() {
        screen.findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
