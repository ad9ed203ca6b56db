package com.wellevel.appengine.alert;

import android.app.Activity;

import com.wellevel.appengine.R;
import com.wellevel.appengine.Reply;
import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.account.response.UsersInfoResponse;
import com.wellevel.appengine.alert.response.AddTriggerResponse;
import com.wellevel.appengine.alert.response.GetTriggersListResponse;
import com.wellevel.appengine.alert.response.IsMobilePhoneRegisteredResponse;
import com.wellevel.appengine.alert.response.RegisterDeviceResponse;
import com.wellevel.appengine.alert.response.UnregisterDeviceResponse;
import com.wellevel.appengine.alert.response.UpdateDeviceResponse;
import com.wellevel.appengine.database.AlertsInfo;
import com.wellevel.appengine.device.DeviceCallsTest;
import com.wellevel.appengine.factory.ObjectFactory;
import com.wellevel.appengine.account.AccountCallsTest;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

import io.intrepid.febrezehome.TestCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The trigger and push calls the app does not reach, each from its public call against the cloud
 * stand-in. Each test starts logged in (V1) with devices 1001 and 1002 on the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertCallsTest {

    private CloudStandIn cloud;
    private IAlertMgmt alerts;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        alerts = ObjectFactory.getInstance().getAlertMgmtInstance();
        DeviceCallsTest.logInWithDevices("eve@example.com", "Secret-5");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static TriggerConfig humidityAbove(int deviceId, double threshold) {
        return new TriggerConfig(deviceId, "mobile_notification", "current_humidity", ">", threshold, null,
                null, "Humid", false, false, false, true, null);
    }

    private int add(TriggerConfig config) throws Exception {
        Reply<AddTriggerResponse> added = new Reply<>();
        alerts.addTrigger(config, added::add, added.error);
        return added.get().getTriggerId();
    }

    private Map<Integer, AlertsInfo> byDevice(int deviceId) throws Exception {
        Reply<GetTriggersListResponse> list = new Reply<>();
        alerts.getTriggersByDeviceId(deviceId, list::add, list.error);
        return byId(list.get());
    }

    private Map<Integer, AlertsInfo> all() throws Exception {
        Reply<GetTriggersListResponse> list = new Reply<>();
        alerts.getTriggers(list::add, list.error);
        return byId(list.get());
    }

    private static Map<Integer, AlertsInfo> byId(GetTriggersListResponse response) {
        Map<Integer, AlertsInfo> triggers = new TreeMap<>();
        for (AlertsInfo trigger : response.getTriggersList()) {
            triggers.put(trigger.getId(), trigger);
        }
        return triggers;
    }

    @Test
    public void updateTriggerThenTriggersByDevice() throws Exception {
        int first = add(humidityAbove(1001, 60));
        add(humidityAbove(1002, 60));
        TriggerConfig update = new TriggerConfig(1001, "mobile_notification", "scent", "equals", null, "LinenSky",
                null, "Scent changed", false, false, false, true, null);
        update.setTriggerId(first);
        Reply<ReturnCodeResponse> updated = new Reply<>();
        alerts.updateTrigger(update, updated::add, updated.error);
        assertEquals(CommonUtils.getString(R.string.update_success) + " triggerId = " + first, updated.get().getRetMsg());

        Map<Integer, AlertsInfo> triggers = byDevice(1001);
        assertEquals(1, triggers.size());
        AlertsInfo trigger = triggers.get(first);
        assertEquals(1001, trigger.getDeviceId().intValue());
        assertEquals("scent", trigger.getAttrName());
        assertEquals("equals", trigger.getOperation());
        assertEquals("LinenSky", trigger.getStringThreshold());
        assertEquals("Scent changed", trigger.getMsg());
    }

    @Test
    public void enableAndDisableOneByDeviceAndAll() throws Exception {
        int first = add(humidityAbove(1001, 60));
        int second = add(humidityAbove(1002, 70));
        Reply<ReturnCodeResponse> one = new Reply<>();
        alerts.enableTrigger(first, false, one::add, one.error);
        one.get();
        assertFalse(all().get(first).getEnable());
        assertTrue(all().get(second).getEnable());

        Reply<ReturnCodeResponse> everyone = new Reply<>();
        alerts.enableTriggers(false, everyone::add, everyone.error);
        everyone.get();
        assertFalse(all().get(second).getEnable());

        Reply<ReturnCodeResponse> device = new Reply<>();
        alerts.enableTriggersByDeviceId(1002, true, device::add, device.error);
        device.get();
        Map<Integer, AlertsInfo> triggers = all();
        assertFalse(triggers.get(first).getEnable());
        assertTrue(triggers.get(second).getEnable());
    }

    @Test
    public void removeTriggersOfADeviceThenAll() throws Exception {
        add(humidityAbove(1001, 60));
        add(humidityAbove(1001, 80));
        int other = add(humidityAbove(1002, 60));
        Reply<ReturnCodeResponse> device = new Reply<>();
        alerts.removeTriggersByDeviceId(1001, device::add, device.error);
        device.get();
        assertEquals(1, all().size());
        assertTrue(all().containsKey(other));

        Reply<ReturnCodeResponse> everyone = new Reply<>();
        alerts.removeTriggers(everyone::add, everyone.error);
        everyone.get();
        assertTrue(all().isEmpty());
    }

    @Test
    public void initPushRegistersThePhoneThenUpdateAndUnregister() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Reply<RegisterDeviceResponse> registered = new Reply<>();
        Wellevel.getInstance().initPush("sender-1", "FebrezeHome", activity, registered::add, registered.error);
        RegisterDeviceResponse response = registered.get();
        assertEquals(0, response.getRetCode());
        assertEquals(CommonUtils.getString(R.string.device_register_success), response.getRetMsg());
        assertTrue(isRegistered());

        Reply<UpdateDeviceResponse> updated = new Reply<>();
        alerts.updateDevice(updated::add, updated.error);
        assertEquals(CommonUtils.getString(R.string.device_update_success), updated.get().getRetMsg());

        Reply<UnregisterDeviceResponse> unregistered = new Reply<>();
        alerts.unRegisterDevice(unregistered::add, unregistered.error);
        assertEquals(CommonUtils.getString(R.string.device_unregister_success), unregistered.get().getRetMsg());
        assertFalse(isRegistered());
    }

    private boolean isRegistered() throws Exception {
        Reply<IsMobilePhoneRegisteredResponse> answer = new Reply<>();
        alerts.isMobilePhoneRegistered(answer::add, answer.error);
        return answer.get().isDeviceRegistered();
    }

    @Test
    public void updateApplicationConfigurationWithSystemToken() throws Exception {
        Reply<UsersInfoResponse> system = new Reply<>();
        ObjectFactory.getInstance().getAccountMgmtInstance().systemLogin(AccountCallsTest.SYSTEM_NAME,
                AccountCallsTest.SYSTEM_PASSWORD, system::add, system.error);
        system.get();
        Reply<ReturnCodeResponse> configured = new Reply<>();
        alerts.updateApplicationConfiguration("gcm-server-key", configured::add, configured.error, "FebrezeHome");
        assertEquals(0, configured.get().getRetCode());
    }
}
