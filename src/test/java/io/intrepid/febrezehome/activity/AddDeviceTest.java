package io.intrepid.febrezehome.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.wellevel.appengine.Reply;
import com.wellevel.appengine.utils.MultiMap;
import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.TestAccounts;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.fragment.DeviceWebViewFragment;
import io.intrepid.febrezehome.fragment.RoomFragment;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.network.WellevelApi;
import io.intrepid.febrezehome.utils.DeviceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a device from the rooms screen. The device's Wi-Fi network and setup page are the host's
 * part: Robolectric's Wi-Fi and connectivity shadows play the phone's Wi-Fi, and the page's calls
 * into the JavaScript interface the fragment registered are made on another thread, as the
 * WebView's JavaScript bridge makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    private static final String EMAIL = "adder@example.com";
    private static final String PASSWORD = "Secret-Pass1";
    private static final String DEVICE_SSID = "febreze-0001";

    private CloudStandIn cloud;
    private Application app;
    private ShadowWifiManager wifi;
    private WifiInfo home;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        app = RuntimeEnvironment.getApplication();
        wifi = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
        home = wifiInfo("home", 5);
        wifi.setConnectionInfo(home);
        TestAccounts.signedIn(cloud, EMAIL, PASSWORD);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void addsDeviceThroughItsNetworkAndOnboarding() throws Exception {
        ActivityController<RoomActivity> roomScreen = Robolectric.buildActivity(RoomActivity.class).setup();
        RoomActivity room = roomScreen.get();
        // Device ids come from the cloud: the device added second sorts first.
        addFromRoomScreen(roomScreen, "FB000217", 1002, "Bedroom Corner");
        addFromRoomScreen(roomScreen, "FB000142", 1001, "Kitchen Corner");
        assertEquals(1001, room.getCurrentDevice().getId());
        Map<Integer, Integer> pages = new HashMap<>();
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RoomFragment) {
                pages.put(((RoomFragment) fragment).getIndex(), ((RoomFragment) fragment).getDevice().getId());
            }
        }
        assertEquals(Integer.valueOf(1001), pages.get(0));
        assertEquals(Integer.valueOf(1002), pages.get(1));

        long settleUntil = System.currentTimeMillis() + 1500;
        TestCloud.waitFor(() -> System.currentTimeMillis() > settleUntil);
        ClaimedDevice.awaitCloud(1001, "DeviceName", "Kitchen Corner");
        assertEquals("LinenSky", ClaimedDevice.cloudValue(1001, "scent"));
        assertEquals("Kitchen", ClaimedDevice.cloudValue(1001, "room"));
        FebrezeDevice stored = DeviceUtils.getDeviceById(1001);
        assertEquals("LinenSky", DeviceUtils.getStringAttrFromDevice(stored, "scent"));
        assertEquals("Kitchen", DeviceUtils.getStringAttrFromDevice(stored, "room"));
        assertEquals("Kitchen Corner", DeviceUtils.getStringAttrFromDevice(stored, "DeviceName"));
    }

    /** A device linked to a Nest home before it was removed still reports its structure_id. */
    @Test
    public void readdsDeviceThatWasLinkedToNestHome() throws Exception {
        MultiMap<String, String> link = new MultiMap<>();
        link.put("structure_id", "Earlier-Home");
        ClaimedDevice.claim("FB0002-17");
        Reply<Object> linked = new Reply<>();
        WellevelApi.updateDevice(1002, link, linked::add, linked.error);
        linked.get();
        Reply<Object> removed = new Reply<>();
        WellevelApi.removeDevice(1002, removed::add, removed.error);
        removed.get();

        NetworkScanActivity scan = Robolectric.buildActivity(NetworkScanActivity.class).setup().get();
        IntentForResult onboardingStart = joinDeviceAndHandOverCode(scan, "FB000217");

        assertEquals(1002, onboardingStart.intent.getIntExtra("device_id", -1));
        assertEquals("Earlier-Home", DeviceUtils.getDeviceById(1002).getNestStructure().getStructureId());
    }

    /**
     * From the rooms screen's add-device page through the device's network and the onboarding
     * steps (Linen Sky, Kitchen, the given name), and the results back down the stack.
     */
    private void addFromRoomScreen(ActivityController<RoomActivity> roomScreen, String code, int deviceId,
            String name) throws Exception {
        RoomActivity room = roomScreen.get();
        room.findViewById(R.id.add_device_button).performClick();
        IntentForResult scanStart = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(NetworkScanActivity.class.getName(), scanStart.intent.getComponent().getClassName());
        roomScreen.pause().stop();
        ActivityController<NetworkScanActivity> scanScreen =
                Robolectric.buildActivity(NetworkScanActivity.class, scanStart.intent).setup();
        NetworkScanActivity scan = scanScreen.get();

        IntentForResult onboardingStart = joinDeviceAndHandOverCode(scan, code);
        assertEquals(deviceId, onboardingStart.intent.getIntExtra("device_id", -1));
        scanScreen.pause().stop();
        ActivityController<DeviceOnboardingActivity> onboardingScreen =
                Robolectric.buildActivity(DeviceOnboardingActivity.class, onboardingStart.intent).setup();
        // turning the phone keeps the one scent step
        DeviceOnboardingActivity onboarding = onboardingScreen.recreate().get();
        assertEquals(1, onboarding.getSupportFragmentManager().getBackStackEntryCount());
        // The user looks at the scents while the new device's first settings go out.
        long readUntil = System.currentTimeMillis() + 2500;
        TestCloud.waitFor(() -> System.currentTimeMillis() > readUntil);
        clickRow(onboarding, Arrays.asList(Scent.SCENTS).indexOf(Scent.LINEN_SKY));
        onboarding.findViewById(R.id.next_btn).performClick();
        idle();
        clickRow(onboarding, 1); // Kitchen
        onboarding.findViewById(R.id.next_btn).performClick();
        idle();
        ((EditText) onboarding.findViewById(R.id.device_name_edittext)).setText(name);
        onboarding.findViewById(R.id.next_btn).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).getResultCode());
        onboardingScreen.pause().stop().destroy();

        // Results come back down the stack, each screen restarting and resuming as it does.
        scanScreen.restart();
        shadowOf(scan).receiveResult(onboardingStart.intent, Activity.RESULT_OK, shadowOf(onboarding).getResultIntent());
        scanScreen.resume();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertNull("no second claim and onboarding", shadowOf(scan).getNextStartedActivityForResult());
        scanScreen.pause().stop().destroy();
        roomScreen.restart();
        shadowOf(room).receiveResult(scanStart.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        roomScreen.resume();
        idle();
    }

    /**
     * The device opens its network, the phone's scan finds it and the app joins it; the device
     * page hands over its code and then, through the shim, reports that it joined the home
     * network; the phone rejoins home. Returns the onboarding start that follows the claim.
     */
    private IntentForResult joinDeviceAndHandOverCode(NetworkScanActivity scan, String code) throws Exception {
        wifi.setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance(DEVICE_SSID, "02:00:00:00:00:01", "[ESS]", -40, 2412)));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        wifi.setConnectionInfo(wifiInfo(DEVICE_SSID, wifi.getLastEnabledNetwork().first));
        networkState(NetworkInfo.DetailedState.CONNECTED, DEVICE_SSID);

        Fragment page = scan.getSupportFragmentManager().findFragmentByTag(DeviceWebViewFragment.TAG);
        WebView webView = (WebView) page.getView().findViewById(R.id.webview);
        assertEquals(app.getString(R.string.febreze_device_page_url), shadowOf(webView).getLastLoadedUrl());
        Object pageInterface = shadowOf(webView).getJavascriptInterface("HTMLOUT");
        Method processHtml = pageInterface.getClass().getMethod("processHTML", String.class);
        processHtml.setAccessible(true);
        callOnBridgeThread(processHtml, pageInterface, code);
        callOnBridgeThread(processHtml, pageInterface, DeviceWebViewFragment.DEVICE_HOME_NETWORK_SETUP_SUCCESS);
        idle();

        assertEquals(home.getNetworkId(), (int) wifi.getLastEnabledNetwork().first);
        wifi.setConnectionInfo(home);
        networkState(NetworkInfo.DetailedState.DISCONNECTED, DEVICE_SSID);
        networkState(NetworkInfo.DetailedState.CONNECTED, "home");

        IntentForResult[] onboardingStart = new IntentForResult[1];
        TestCloud.waitFor(() -> (onboardingStart[0] = shadowOf(scan).getNextStartedActivityForResult()) != null);
        assertEquals(DeviceOnboardingActivity.class.getName(), onboardingStart[0].intent.getComponent().getClassName());
        return onboardingStart[0];
    }

    /** Taps a row of the list on the onboarding step now on top. */
    private static void clickRow(DeviceOnboardingActivity activity, int position) {
        ListView list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            list = (ListView) fragment.getView().findViewById(R.id.listview);
        }
        shadowOf(list).performItemClick(position);
        idle();
    }

    private static WifiInfo wifiInfo(String ssid, int networkId) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(networkId);
        return info;
    }

    private void networkState(NetworkInfo.DetailedState state, String ssid) {
        boolean connected = state == NetworkInfo.DetailedState.CONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, 1 /* TYPE_WIFI */, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(info).setExtraInfo("\"" + ssid + "\"");
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
        app.sendBroadcast(intent);
        idle();
    }

    private static void callOnBridgeThread(Method method, Object target, String argument) throws Exception {
        Thread thread = new Thread(() -> {
            try {
                method.invoke(target, argument);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, "JavaBridge");
        thread.start();
        thread.join();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
