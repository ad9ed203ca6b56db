package com.wellevel.appengine.device;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellevel.appengine.R;
import com.wellevel.appengine.Reply;
import com.wellevel.appengine.account.AccountCallsTest;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.account.response.UpdateFederatedTokenResponse;
import com.wellevel.appengine.account.response.UsersInfoResponse;
import com.wellevel.appengine.database.DeviceDataInfo;
import com.wellevel.appengine.database.DeviceTypeAttributesInfo;
import com.wellevel.appengine.database.DevicesDetailInfo;
import com.wellevel.appengine.database.utils.DeviceTypeAttributesDBUtils;
import com.wellevel.appengine.database.utils.DeviceTypesDBUtils;
import com.wellevel.appengine.device.internal.DeviceTimeSeriesConfig;
import com.wellevel.appengine.device.internal.IDeviceMgmtV2;
import com.wellevel.appengine.device.response.AddDeviceResponse;
import com.wellevel.appengine.device.response.DeviceDetailInfo;
import com.wellevel.appengine.device.response.GetDeviceAttrListInfoResponse;
import com.wellevel.appengine.device.response.GetDeviceDecimatedTS2Response;
import com.wellevel.appengine.device.response.GetDevicePresenceResponse;
import com.wellevel.appengine.device.response.GetDeviceResponse;
import com.wellevel.appengine.device.response.GetDeviceTypesResponse;
import com.wellevel.appengine.device.response.GetDevicesDetailResponse;
import com.wellevel.appengine.device.response.GetDevicesResponse;
import com.wellevel.appengine.factory.ObjectFactory;
import com.wellevel.appengine.factory.internal.ObjectFactoryInternal;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import io.intrepid.febrezehome.TestCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The device calls the app does not reach, each from its public call against the cloud stand-in.
 * Each test starts logged in (V1) with the two devices of devices.json added to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {

    public static final String TYPE = "pg_fnw_client";

    private CloudStandIn cloud;
    private IDeviceMgmt devices;
    private IDeviceMgmtV2 devicesV2;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        devices = ObjectFactory.getInstance().getDeviceMgmtInstance();
        devicesV2 = ObjectFactoryInternal.getInstance().getDeviceMgmtV2Instance();
        logInWithDevices("dee@example.com", "Secret-4");
    }

    /** A new account, logged in (V1), with the device types cached and devices 1001 and 1002 added. */
    public static int logInWithDevices(String name, String password) throws Exception {
        int userId = AccountCallsTest.createAndLogIn(name, password);
        IDeviceMgmt devices = ObjectFactory.getInstance().getDeviceMgmtInstance();
        Reply<GetDeviceTypesResponse> types = new Reply<>();
        devices.getDeviceTypes(types::add, types.error);
        types.get();
        TestCloud.waitFor(() -> DeviceTypesDBUtils.getAllDeviceTypes().size() == 2);
        for (String code : Arrays.asList("FB0001-42", "FB0002-17")) {
            Reply<AddDeviceResponse> added = new Reply<>();
            devices.addDeviceToAccount(code, TYPE, added::add, added.error);
            added.get();
        }
        return userId;
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** The attributes a device of devices.json starts with. */
    private static Map<String, String> seeded(int deviceId) throws Exception {
        try (InputStream in = CloudStandIn.class.getResourceAsStream("devices.json")) {
            for (JsonNode device : new ObjectMapper().readTree(in).path("devices")) {
                if (device.path("id").asInt() == deviceId) {
                    Map<String, String> attrs = new TreeMap<>();
                    for (Iterator<Map.Entry<String, JsonNode>> it = device.path("attributes").fields(); it.hasNext(); ) {
                        Map.Entry<String, JsonNode> e = it.next();
                        attrs.put(e.getKey(), e.getValue().asText());
                    }
                    return attrs;
                }
            }
        }
        throw new AssertionError("no device " + deviceId);
    }

    private static Map<String, String> values(List<DeviceDetailInfo> details) {
        Map<String, String> attrs = new TreeMap<>();
        for (DeviceDetailInfo detail : details) {
            attrs.put(detail.getAttrName(), detail.getAttrValue());
        }
        return attrs;
    }

    private void perform(int deviceId, String name, String value) throws Exception {
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put(name, value);
        Reply<ReturnCodeResponse> done = new Reply<>();
        devicesV2.performOperation(deviceId, "set", attrs, done::add, done.error);
        assertEquals(0, done.get().getRetCode());
    }

    @Test
    public void devicesDetailsGivesEachDeviceWithItsAttributes() throws Exception {
        Reply<GetDevicesDetailResponse> details = new Reply<>();
        devices.getDevicesDetails(details::add, details.error);
        Map<Integer, Map<String, String>> got = new TreeMap<>();
        for (DevicesDetailInfo device : details.get().getDevicesDetailInfoList()) {
            assertEquals(TYPE, device.getTypeName());
            assertEquals(1, device.getState().intValue());
            got.put(device.getId(), values(device.getDeviceDetailInfoList()));
        }
        Map<Integer, Map<String, String>> expected = new TreeMap<>();
        expected.put(1001, seeded(1001));
        expected.put(1002, seeded(1002));
        assertEquals(expected, got);
    }

    @Test
    public void getDeviceByMapAnswersOncePerDevice() throws Exception {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(1001, TYPE);
        map.put(1002, ""); // an empty type is taken from the cached device
        Reply<GetDeviceResponse> got = new Reply<>();
        devices.getDevice(map, got::add, got.error);
        Map<Integer, Map<String, String>> byDevice = new TreeMap<>();
        for (GetDeviceResponse response : got.get(2)) {
            byDevice.put(response.getDeviceId(), values(response.getDeviceDetailInfoList()));
        }
        Map<Integer, Map<String, String>> expected = new TreeMap<>();
        expected.put(1001, seeded(1001));
        expected.put(1002, seeded(1002));
        assertEquals(expected, byDevice);
    }

    @Test
    public void performOperationChangesWhatUpdatesSinceReports() throws Exception {
        long since = System.currentTimeMillis();
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("led_mode", "2");
        attrs.put("scent", "LinenSky");
        Reply<ReturnCodeResponse> done = new Reply<>();
        devicesV2.performOperation(1001, "set", attrs, done::add, done.error);
        assertEquals(CommonUtils.getString(R.string.operation_success), done.get().getRetMsg());

        Reply<GetDeviceResponse> updates = new Reply<>();
        devices.getDeviceUpdatesSince(1001, TYPE, since, updates::add, updates.error);
        GetDeviceResponse response = updates.get();
        assertEquals(1001, response.getDeviceId());
        assertEquals(new TreeMap<>(attrs), values(response.getDeviceDetailInfoList()));
    }

    @Test
    public void timeSeriesFromGetDeviceTS2AndDeviceMgmtV2() throws Exception {
        perform(1001, "current_humidity", "50");
        perform(1001, "current_humidity", "55");
        long end = System.currentTimeMillis();

        Reply<GetDeviceDecimatedTS2Response> ts2 = new Reply<>();
        devices.getDeviceTS2(new DeviceTS2Config(1001, "current_humidity", 0, end, 10), ts2::add, ts2.error);
        assertEquals(Arrays.asList("45", "50", "55"), series(ts2.get()));

        HashSet<String> props = new HashSet<>(Collections.singleton("current_humidity"));
        Reply<GetDeviceDecimatedTS2Response> v2 = new Reply<>();
        devicesV2.getDeviceTimeSeriesData(new DeviceTimeSeriesConfig(1001, props, 0, end, 100), v2::add, v2.error);
        assertEquals(Arrays.asList("45", "50", "55"), series(v2.get()));

        // the device's first event reported both names at once: both are answered
        props.add("current_temperature");
        Reply<GetDeviceDecimatedTS2Response> both = new Reply<>();
        devicesV2.getDeviceTimeSeriesData(new DeviceTimeSeriesConfig(1001, props, 0, end, 100), both::add, both.error);
        List<String> points = new ArrayList<>();
        for (DeviceDataInfo point : both.get().getDeviceDataInfoList()) {
            points.add(point.getAttrName() + "=" + point.getAttrValue());
        }
        Collections.sort(points);
        assertEquals(Arrays.asList("current_humidity=45", "current_humidity=50", "current_humidity=55",
                "current_temperature=22"), points);
    }

    private static List<String> series(GetDeviceDecimatedTS2Response response) {
        assertEquals(1001, response.getDeviceID().intValue());
        List<String> values = new ArrayList<>();
        long last = 0;
        for (DeviceDataInfo point : response.getDeviceDataInfoList()) {
            assertEquals("current_humidity", point.getAttrName());
            assertTrue(point.getTime() >= last);
            last = point.getTime();
            values.add(point.getAttrValue());
        }
        return values;
    }

    @Test
    public void presenceOfSeveralDevices() throws Exception {
        Reply<GetDevicePresenceResponse> presence = new Reply<>();
        devices.getDevicePresenceInfo(new LinkedList<>(Arrays.asList(1001, 1002)), presence::add, presence.error);
        List<GetDevicePresenceResponse> states = presence.get(2);
        assertEquals(2, states.size());
        for (GetDevicePresenceResponse state : states) {
            assertEquals(1, state.getState().intValue()); // "state" of both in devices.json
        }
    }

    @Test
    public void deviceAttributesListWithSystemToken() throws Exception {
        // getDevice caches the values, which adds bare rows for their names to the type's attribute cache
        Reply<GetDeviceResponse> device = new Reply<>();
        devices.getDevice(1001, TYPE, device::add, device.error);
        device.get();
        TestCloud.waitFor(() -> DeviceTypeAttributesDBUtils.getDeviceTypeAttribute(TYPE, "scent") != null);
        Reply<UsersInfoResponse> system = new Reply<>();
        ObjectFactory.getInstance().getAccountMgmtInstance().systemLogin(AccountCallsTest.SYSTEM_NAME,
                AccountCallsTest.SYSTEM_PASSWORD, system::add, system.error);
        system.get();
        Reply<GetDeviceAttrListInfoResponse> list = new Reply<>();
        devices.getDeviceAttributesList(TYPE, list::add, list.error);
        TreeSet<String> names = new TreeSet<>();
        for (DeviceTypeAttributesInfo attr : list.get().getAttrList()) {
            assertEquals(TYPE, attr.getTypeName());
            names.add(attr.getAttrName());
        }
        TreeSet<String> expected = new TreeSet<>(seeded(1001).keySet());
        expected.addAll(seeded(1002).keySet());
        assertEquals(expected, names);
        // the cached definitions (answered when offline) are those of the list
        TestCloud.waitFor(() -> "scent".equals(DeviceTypeAttributesDBUtils.getDeviceTypeAttribute(TYPE, "scent").getDisplayName()));
    }

    @Test
    public void structuresByDeviceAndRefreshingEcosystemNames() throws Exception {
        Reply<UpdateFederatedTokenResponse> federated = new Reply<>();
        ObjectFactory.getInstance().getAccountMgmtInstance().updateFederatedToken("nest-token", "Nest",
                federated::add, federated.error);
        int nestId = federated.get().getDeviceId();
        Reply<GetDevicesResponse> list = new Reply<>();
        devices.getDevices(list::add, list.error);
        list.get();
        // structure and device names of devices.json's Nest ecosystem
        assertEquals(new TreeSet<>(Arrays.asList("Home", "Cabin", "Hallway", "Kitchen", "Den")),
                new TreeSet<>(devices.getStructuresNameByDeviceId(nestId)));

        perform(nestId, "d.structures[1].a.name", "Beach House");
        Reply<Boolean> refreshed = new Reply<>();
        // an empty ecosystem name is taken from the cached device
        devices.refreshEcosystemNames("", nestId, () -> refreshed.add(true), refreshed.error);
        refreshed.get();
        assertEquals(new TreeSet<>(Arrays.asList("Beach House", "Cabin", "Hallway", "Kitchen", "Den")),
                new TreeSet<>(devices.getStructuresNameByDeviceId(nestId)));
    }
}
