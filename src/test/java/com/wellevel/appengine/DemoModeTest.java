package com.wellevel.appengine;

import com.wellevel.appengine.account.response.UserAttributesInfoResponse;
import com.wellevel.appengine.database.AlertsInfo;
import com.wellevel.appengine.database.DeviceDataInfo;
import com.wellevel.appengine.database.DevicesInfo;
import com.wellevel.appengine.device.DeviceTS2Config;
import com.wellevel.appengine.device.response.DeviceDetailInfo;
import com.wellevel.appengine.factory.ObjectFactory;
import com.wellevel.cloud.CloudStandIn;

import io.intrepid.febrezehome.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/**
 * Demo mode: with DBCT_DEMO and a prepackaged database name, the *Demo managers answer from the
 * database shipped in the assets (wellevel_demo.db: user 1 demo@example.com owns devices 1001 and
 * 1002, user 2 owns 1003; trigger 501 on 1001; six temperature samples of 1001).
 */
@RunWith(RobolectricTestRunner.class)
public class DemoModeTest {

    private CloudStandIn cloud;
    /** What the callbacks of the call under test received, in order. */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        Wellevel.getInstance().setDatabaseName("wellevel_demo.db");
        Wellevel.getInstance().setDatabaseCachingType(DatabaseCachingType.DBCT_DEMO);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private void login() {
        ObjectFactory.getInstance().getAccountMgmtV2Instance().login("demo@example.com", "any",
                r -> got.add(r.getUsersInfo().getId()), e -> got.add(e.getErrorCode()));
        assertEquals(Collections.singletonList(1), got);
        got.clear();
    }

    @Test
    public void login_findsTheUserOfTheDatabase_unknownNameIs101() {
        ObjectFactory.getInstance().getAccountMgmtV2Instance().login("nobody@example.com", "any",
                r -> got.add(r), e -> got.add(e.getErrorCode()));
        assertEquals(Collections.singletonList(101), got);
        got.clear();
        login();
        ObjectFactory.getInstance().getAccountMgmtInstance().login("demo@example.com", "any", -1,
                r -> got.add(r.getUsersInfo().getName()), e -> got.add(e.getErrorCode()));
        assertEquals(Collections.singletonList("demo@example.com"), got);
    }

    @Test
    public void deviceReads_giveTheLoggedInUsersDevicesAndTheirAttributes() {
        login();
        ObjectFactory.getInstance().getDeviceMgmtInstance().getDevices(r -> {
            for (DevicesInfo d : r.getDevicesInfoList()) got.add(d.getId() + " " + d.getName());
        }, e -> got.add(e.getErrorCode()));
        assertEquals(asList("1001 FB0001", "1002 FB0002"), got);
        got.clear();

        ObjectFactory.getInstance().getDeviceMgmtInstance().getDevice(1002, "pg_fnw_client", r -> {
            got.add(r.getState());
            got.add(attr(r.getDeviceDetailInfoList(), "room"));
        }, e -> got.add(e.getErrorCode()));
        assertEquals(asList(0, "Bedroom"), got);
        got.clear();

        ObjectFactory.getInstance().getDeviceMgmtInstance().getDeviceTypes(
                r -> got.add(r.getDeviceTypesInfoList().size()), e -> got.add(e.getErrorCode()));
        ObjectFactory.getInstance().getDeviceMgmtInstance().getDevicesDetails(
                r -> got.add(r.getDevicesDetailInfoList().size()), e -> got.add(e.getErrorCode()));
        assertEquals(asList(2, 2), got);
    }

    @Test
    public void updateDevice_writesKnownAttributes_unknownNameIs104() {
        login();
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("scent", "LinenSky");
        ObjectFactory.getInstance().getDeviceMgmtInstance().updateDevice(1001, attrs,
                r -> got.add(r.getRetCode()), e -> got.add(e.getErrorCode()));
        attrs.put("no_such_attr", "1");
        ObjectFactory.getInstance().getDeviceMgmtInstance().updateDevice(1001, attrs,
                r -> got.add(r.getRetCode()), e -> got.add(e.getErrorCode()));
        ObjectFactory.getInstance().getDeviceMgmtInstance().getDevice(1001, "pg_fnw_client",
                r -> got.add(attr(r.getDeviceDetailInfoList(), "scent")), e -> got.add(e.getErrorCode()));
        assertEquals(asList(0, 104, "LinenSky"), got);
    }

    @Test
    public void getDeviceTS2_givesTheStoredSamplesInRange_spreadOverThePoints() {
        login();
        long t0 = 1488326400L;
        ObjectFactory.getInstance().getDeviceMgmtInstance().getDeviceTS2(
                new DeviceTS2Config(1001, "current_temperature", t0 + 3600, t0 + 5 * 3600, 0), r -> {
                    for (DeviceDataInfo d : r.getDeviceDataInfoList()) got.add(d.getAttrValue());
                }, e -> got.add(e.getErrorCode()));
        assertEquals(asList("21", "22", "23", "24", "25"), got);
        got.clear();
        ObjectFactory.getInstance().getDeviceMgmtInstance().getDeviceTS2(
                new DeviceTS2Config(1001, "current_temperature", t0, t0 + 5 * 3600, 2), r -> {
                    for (DeviceDataInfo d : r.getDeviceDataInfoList()) got.add(d.getAttrValue());
                }, e -> got.add(e.getErrorCode()));
        assertEquals(asList("22", "25"), got);
    }

    @Test
    public void triggers_areReadAndEnabledInTheDatabase_unknownTriggerIs113() {
        login();
        ObjectFactory.getInstance().getAlertMgmtInstance().enableTrigger(501, false,
                r -> got.add(r.getRetCode()), e -> got.add(e.getErrorCode()));
        ObjectFactory.getInstance().getAlertMgmtInstance().enableTrigger(999, false,
                r -> got.add(r.getRetCode()), e -> got.add(e.getErrorCode()));
        ObjectFactory.getInstance().getAlertMgmtInstance().getTriggers(r -> {
            for (AlertsInfo a : r.getTriggersList()) got.add(a.getId() + " " + a.getAttrName() + " " + a.getEnable());
        }, e -> got.add(e.getErrorCode()));
        ObjectFactory.getInstance().getAlertMgmtInstance().getTriggersByDeviceId(1002,
                r -> got.add(r.getTriggersList().size()), e -> got.add(e.getErrorCode()));
        assertEquals(asList(0, 113, "501 current_humidity false", 0), got);
    }

    @Test
    public void account_readsAndUpdatesTheUsersAttributes() {
        login();
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("termsSigned", "false");
        ObjectFactory.getInstance().getAccountMgmtInstance().updateAccount(attrs,
                r -> got.add(r.getRetCode()), e -> got.add(e.getErrorCode()));
        ObjectFactory.getInstance().getAccountMgmtInstance().getAccount(1, r -> {
            for (UserAttributesInfoResponse a : r.getUserAttributesInfoResponseList()) got.add(a.getName() + "=" + a.getValue());
        }, e -> got.add(e.getErrorCode()));
        ObjectFactory.getInstance().getAccountMgmtInstance().getUserAttributesList(
                r -> got.add(r.getAttrList().size()), e -> got.add(e.getErrorCode()));
        assertEquals(asList(0, "termsSigned=false", 1), got);
    }

    @Test
    public void logout_endsTheSession_laterCallsAre2003() {
        login();
        ObjectFactory.getInstance().getAccountMgmtInstance().logout(r -> got.add(r.getRetCode()), e -> got.add(e.getErrorCode()));
        ObjectFactory.getInstance().getDeviceMgmtInstance().getDevices(r -> got.add(r), e -> got.add(e.getErrorCode()));
        ObjectFactory.getInstance().getAlertMgmtInstance().getTriggers(r -> got.add(r), e -> got.add(e.getErrorCode()));
        assertEquals(asList(0, 2003, 2003), got);
    }

    @Test
    public void callsTheDemoDoesNotOffer_are2301_andPushIsRefused() {
        login();
        ObjectFactory.getInstance().getAccountMgmtInstance().registerUser("a@example.com", "Pass-1", "a@example.com", "", 1, "en",
                r -> got.add(r), e -> got.add(e.getErrorCode()));
        ObjectFactory.getInstance().getDeviceMgmtInstance().addDeviceToAccount("FB0003", "42", "pg_fnw_client",
                r -> got.add(r), e -> got.add(e.getErrorCode()));
        ObjectFactory.getInstance().getAlertMgmtInstance().removeTrigger(501, r -> got.add(r), e -> got.add(e.getErrorCode()));
        Wellevel.getInstance().initPush("sender", "app", null, r -> got.add(r), e -> got.add(e.getErrorCode()));
        assertEquals(asList(2301, 2301, 2301, 2001), got);
    }

    private static String attr(List<DeviceDetailInfo> list, String name) {
        for (DeviceDetailInfo d : list) {
            if (name.equals(d.getAttrName())) return d.getAttrValue();
        }
        return null;
    }
}
