/*
 * Sets up a Nest-federated account and links the claimed Febreze device in Realm to the first
 * structure. It opens the single-structure screen by replaying the intent that its start method
 * fires from a plain parent activity. setUp waits until the recycler shows two rows: row 0 holds
 * the structure's Home and Protect toggles, and row 1 the device. The tests flip switches, then
 * poll the cloud's Nest alerts, counting only those for structure 0 that target the claimed
 * device.
 */
package io.intrepid.febrezehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.nest.NestAlert;
import io.intrepid.febrezehome.nest.NestAlertType;
import io.intrepid.febrezehome.nest.NestStructure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NestSingleStructureActivityTest {

    private CloudStandIn cloud;
    private RecyclerView recycler;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        int deviceId = NestAccount.setUp(cloud);
        NestStructure home = NestAccount.linkInRealm(deviceId, 0);
        // start needs an activity to launch from, so a bare one is built and its next started
        // intent is replayed into the real screen.
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        NestSingleStructureActivity.start(home.getStructureId(), home.getIndex(), parent);
        Intent intent = shadowOf(parent).getNextStartedActivity();
        NestSingleStructureActivity activity = Robolectric.buildActivity(NestSingleStructureActivity.class, intent)
                .setup().get();
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // Rows load asynchronously, so setUp waits for both before any test touches them.
        TestCloud.waitFor(() -> recycler.getChildCount() == 2);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void homeAndProtectTogglesAddAndRemoveTheirTriggers() throws Exception {
        toggle(R.id.nest_home_cell);
        // Each toggle is followed by a wait for the expected count. Home on gives 3 triggers and
        // Protect on gives 4. Home off then brings Home back to 0 while Protect keeps its 4.
        awaitTriggers(NestAlertType.Group.HOME, 3);
        toggle(R.id.nest_protect_cell);
        awaitTriggers(NestAlertType.Group.ALARM, 4);
        toggle(R.id.nest_home_cell);
        awaitTriggers(NestAlertType.Group.HOME, 0);
        assertEquals(4, count(NestAlertType.Group.ALARM));
    }

    @Test
    public void switchingADeviceToThermostatsLinksTheFirstFanThermostat() throws Exception {
        View row = recycler.findViewHolderForAdapterPosition(1).itemView;
        // The switch in the device row, position 1, is clicked. The cloud must then hold a
        // thermostat_id on the claimed device, and the row must show its thermostat container.
        row.findViewById(R.id.device_cell_toggle).findViewById(R.id.settings_cell_switch).performClick();
        ClaimedDevice.awaitCloud("thermostat_id", "peyiJNo0IldT2YlIVtYaGQ");
        assertEquals(View.VISIBLE, row.findViewById(R.id.device_cell_thermostat_container).getVisibility());
    }

    private void toggle(int cell) {
        // Row 0 is the structure row. The switch inside the given cell is clicked, then the main
        // looper is drained so the click's handlers run.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(cell)
                .findViewById(R.id.settings_cell_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(NestAlertType.Group group) throws Exception {
        int n = 0;
        for (NestAlert alert : NestAccount.cloudAlerts()) {
            // Adds 1 only for an alert that is in the group, on structure 0 and aimed at the
            // claimed device. Every other alert on the account is ignored.
            n += alert.getNestAlertType().isInGroup(group) && alert.getStructureIndex() == 0
                    && alert.getTargetDeviceId() == ClaimedDevice.ID ? 1 : 0;
        }
        return n;
    }

    private void awaitTriggers(NestAlertType.Group group, int expected) throws Exception {
        // count asks the cloud on every poll, so each check reads the current alerts.
        TestCloud.waitFor(() -> count(group) == expected);
    }
}
