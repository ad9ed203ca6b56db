/*
 * Runs against the test cloud. It claims a Febreze device and federates a Nest account. It fetches
 * the Nest device and builds its structures, thermostats and smoke alarms from the flat attribute
 * names through NestDeserializer. It then checks two structures and the paths NestUtils builds
 * from and for a thermostat. Last it stores the home triggers of the second structure plus one
 * thermostat trigger of another kind, and checks what AlertDatastoreImpl returns for each
 * structure index.
 */
package io.intrepid.febrezehome.nest;

import com.wellevel.appengine.alert.TargetDeviceAttribute;
import com.wellevel.appengine.alert.TriggerConfig;
import com.wellevel.appengine.device.response.GetDeviceResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.activity.ClaimedDevice;
import io.intrepid.febrezehome.activity.NestAccount;
import io.intrepid.febrezehome.datastore.AlertDatastoreImpl;
import io.intrepid.febrezehome.datastore.DeviceDatastoreImpl;
import io.intrepid.febrezehome.network.WellevelApi;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Nest data the app reads back from the cloud's flat attribute names and trigger list.
 */
@RunWith(RobolectricTestRunner.class)
public class NestDataTest {

    /**
     * The rule runs the test cloud around each test; cloud.get() hands it to the setup helpers.
     */
    @Rule
    public final TestCloud.Running cloud = new TestCloud.Running();

    @Test
    public void flatNamesBecomeStructuresAndForeignTriggersAreSkipped() throws Exception {
        int febrezeId = ClaimedDevice.setUp(cloud.get());
        int nestId = NestAccount.federate();
        AtomicReference<Object> answer = new AtomicReference<>();
        // Success and failure both land in answer, so the wait ends either way; after a failure
        // the cast below throws.
        WellevelApi.getDevice(nestId, "Nest", answer::set, answer::set);
        TestCloud.waitFor(() -> answer.get() != null);
        NestDevice device = new NestDeserializer((GetDeviceResponse) answer.get()).deserialize();
        device.cleanse();

        List<NestStructure> structures = device.getStructures();
        assertEquals(2, structures.size());
        NestStructure home = structures.get(0);
        NestStructure cabin = structures.get(1);
        // Totals and flags are held as strings here: "1" thermostat, "1" smoke alarm and "false"
        // for all warnings.
        assertEquals(Arrays.asList(NestAccount.HOME_ID, "Home", "home", nestId, "1", "1", "false"),
                Arrays.asList(home.getStructureId(), home.getName(), home.getAway(), home.getNestDeviceId(),
                        home.getThermoTotal(), home.getSmokeTotal(), home.getAllWarnings()));
        assertEquals(Arrays.asList("Kitchen", "ok"), Arrays.asList(home.getSmokeAlarms().get(0).getName(),
                home.getSmokeAlarms().get(0).getSmokeAlarmState()));
        assertEquals(Arrays.asList(NestAccount.CABIN_ID, "away", 1, 0), Arrays.asList(cabin.getStructureId(),
                cabin.getAway(), cabin.getThermostats().size(), cabin.getSmokeAlarms().size()));
        NestThermostat den = cabin.getThermostats().get(0);
        assertEquals(Arrays.asList("Aa1Bb2Cc3Dd4Ee5Ff6Gg7H", "Den", "false", "true"),
                Arrays.asList(den.getDeviceId(), den.getName(), den.getHasFan(), den.getIsOnline()));
        // den is the first thermostat of the second structure, so the path has structures[2] and
        // thermostats[1], both counted from one.
        assertEquals("d.structures[2].d.thermostats[1].fan_timer_active.requestWrite",
                NestUtils.getFanAttrFromThermostat(den));
        // structureIndexFromAttrName turns the one-based structures[2] back into the zero-based
        // index 1.
        assertEquals(1, NestUtils.structureIndexFromAttrName("d.structures[2].d.thermostats[1]"));

        // a trigger of another kind on the Nest device beside the home triggers of the second structure
        List<TriggerConfig> configs = new ArrayList<>(AlertBuilder.buildHomeStatusTriggers(1, nestId, febrezeId));
        // Watches a thermostat's is_online under structures[1] and sets an LED mode, so it fits
        // neither a home nor an alarm type.
        configs.add(new TriggerConfig(nestId, "attribute", "d.structures[1].d.thermostats[1].is_online", "equals",
                0.0, "false", febrezeId + ".DeviceAction=\"led_mode=0\"", "message", true, false, false, true,
                new TargetDeviceAttribute(febrezeId, "DeviceAction", "\"led_mode=0\"")));
        for (TriggerConfig config : configs) {
            // Clearing answer first makes the wait below end on this call's reply, not on the one
            // before.
            answer.set(null);
            WellevelApi.setTrigger(config, answer::set, answer::set);
            TestCloud.waitFor(() -> answer.get() != null);
        }
        // One map arrives per subscription; waiting after each subscribe keeps byStructure in
        // index order, 0 then 1.
        AlertDatastoreImpl alerts = new AlertDatastoreImpl(new DeviceDatastoreImpl(Realm.getDefaultInstance()));
        List<EnumMap<NestAlertType.Group, List<NestAlert>>> byStructure = new ArrayList<>();
        for (int index = 0; index < 2; index++) {
            alerts.getFilteredNestTriggersForStructure(index).subscribe(byStructure::add, Throwable::printStackTrace);
            // Copied into a final local so the lambda can read it.
            int expected = index + 1;
            TestCloud.waitFor(() -> byStructure.size() == expected);
        }
        // Structure 0 gets no home alerts, since all three home triggers name the second
        // structure.
        assertTrue(byStructure.get(0).get(NestAlertType.Group.HOME).isEmpty());
        // The three home triggers land in structure 1's HOME group. The thermostat trigger shows
        // in neither group checked here.
        assertEquals(3, byStructure.get(1).get(NestAlertType.Group.HOME).size());
        assertTrue(byStructure.get(1).get(NestAlertType.Group.ALARM).isEmpty());
    }
}
