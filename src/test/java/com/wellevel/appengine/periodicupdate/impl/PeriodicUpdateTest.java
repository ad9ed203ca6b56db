package com.wellevel.appengine.periodicupdate.impl;

import android.content.Context;
import android.net.ConnectivityManager;

import com.wellevel.appengine.Reply;
import com.wellevel.appengine.device.callback.GetDeviceSuccessCallback;
import com.wellevel.appengine.device.response.DeviceDetailInfo;
import com.wellevel.appengine.device.response.GetDeviceResponse;
import com.wellevel.appengine.factory.ObjectFactory;
import com.wellevel.appengine.periodicupdate.APIType;
import com.wellevel.appengine.utils.MultiMap;
import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.intrepid.febrezehome.TestAccounts;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.activity.ClaimedDevice;
import io.intrepid.febrezehome.network.WellevelApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Periodic update of a device's changes: startTimerForUpdates with IDEV_GETDEVICEUPDATESSINCE
 * repeats getDeviceUpdatesSince, and each success moves the since-value to the start of that call.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodicUpdateTest {

    private CloudStandIn cloud;
    private Timer timer;
    private final List<GetDeviceResponse> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        TestAccounts.signedIn(cloud, "tick@example.com", "Secret-1");
        ClaimedDevice.claim("FB0001-42");
        Reply<Object> result = new Reply<>();
        WellevelApi.getMyDevices(result::add, result.error);
        result.get();
        timer = ObjectFactory.getInstance().getPeriodicUpdateInstance().startTimerForUpdates(
                APIType.IDEV_GETDEVICEUPDATESSINCE, 0, 2,
                new ArrayList<Object>(Arrays.asList(1001, "pg_fnw_client", 0L)),
                (GetDeviceSuccessCallback) answers::add, error -> { });
        TestCloud.waitFor(() -> answers.size() == 1);
        assertTrue(changes(0).size() > 20);
    }

    @After
    public void tearDown() {
        timer.cancel();
        cloud.stop();
    }

    @Test
    public void laterTicksGetOnlyWhatChanged() throws Exception {
        update("scent", "LinenSky");
        TestCloud.waitFor(() -> answers.size() > 1 && !changes(answers.size() - 1).isEmpty());

        assertEquals("{scent=LinenSky}", changes(answers.size() - 1).toString());
    }

    @Test
    public void cacheServedTicksGetOnlyWhatChanged() throws Exception {
        update("led_mode", "1");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TestCloud.waitFor(() -> answers.size() == 3);

        // offline, the answers come from the SDK's cache: the change made by the app, then nothing
        assertEquals("{led_mode=1}", changes(1).toString());
        assertEquals("{}", changes(2).toString());
    }

    private static void update(String name, String value) throws Exception {
        MultiMap<String, String> attrs = new MultiMap<>();
        attrs.put(name, value);
        Reply<Object> result = new Reply<>();
        WellevelApi.updateDevice(1001, attrs, result::add, result.error);
        result.get();
    }

    private Map<String, String> changes(int answer) {
        Map<String, String> changes = new TreeMap<>();
        for (DeviceDetailInfo detail : answers.get(answer).getDeviceDetailInfoList()) {
            changes.put(detail.getAttrName(), detail.getAttrValue());
        }
        return changes;
    }
}
