package io.intrepid.febrezehome.activity;

import com.wellevel.appengine.device.response.DeviceDetailInfo;
import com.wellevel.appengine.device.response.GetDeviceResponse;
import com.wellevel.cloud.CloudStandIn;

import java.util.concurrent.atomic.AtomicReference;


import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.network.WellevelApi;
import io.intrepid.febrezehome.service.DeviceDataService;
import io.intrepid.febrezehome.utils.DeviceUtils;

/**
 * Test setup: an activated, logged-in account that has claimed the stand-in's device FB0001 (id
 * 1001), stored in Realm the way the add-device screen stores it (WellevelApi.getDevice, then
 * DeviceDataService.writeNewDeviceToDb). Also reads an attribute back from the cloud.
 */
public final class ClaimedDevice {

    public static final int ID = 1001;
    private static final String EMAIL = "devset@example.com";
    private static final String PASSWORD = "Passw0rd!";

    private ClaimedDevice() {
    }

    public static int setUp(CloudStandIn cloud) throws Exception {
        final AtomicReference<Object> done = new AtomicReference<>();
        WellevelApi.registerUser(EMAIL, PASSWORD, 2062, "En", r -> done.set(r), e -> done.set(e));
        TestCloud.waitFor(() -> done.get() != null);
        done.set(null);
        WellevelApi.activateUser(cloud.getMailedCode(EMAIL), r -> done.set(r), e -> done.set(e));
        TestCloud.waitFor(() -> done.get() != null);
        done.set(null);
        WellevelApi.loginUser(EMAIL, PASSWORD, true, r -> done.set(r), e -> done.set(e));
        TestCloud.waitFor(() -> done.get() != null);
        FebrezeHomeApplication.userDatastore.saveUserCredentials(EMAIL, PASSWORD);
        done.set(null);
        WellevelApi.claimDevice("FB0001-42", "pg_fnw_client", r -> done.set(r), e -> done.set(e));
        TestCloud.waitFor(() -> done.get() != null);
        done.set(null);
        WellevelApi.getDevice(ID, "pg_fnw_client", r -> {
            DeviceDataService.writeNewDeviceToDb(r);
            done.set(r);
        }, e -> done.set(e));
        TestCloud.waitFor(() -> done.get() != null);
        if (DeviceUtils.getDeviceById(ID) == null) {
            throw new AssertionError("device not stored: " + done.get());
        }
        return ID;
    }

    /** The attribute's value as the cloud now holds it; null too when the account cannot read the device. */
    public static String cloudValue(String name) throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<>();
        WellevelApi.getDevice(ID, "pg_fnw_client", r -> answer.set(r), e -> answer.set(e));
        TestCloud.waitFor(() -> answer.get() != null);
        if (!(answer.get() instanceof GetDeviceResponse)) {
            return null;
        }
        for (DeviceDetailInfo info : ((GetDeviceResponse) answer.get()).getDeviceDetailInfoList()) {
            if (name.equals(info.getAttrName())) {
                return info.getAttrValue();
            }
        }
        return null;
    }

    /** Waits until the cloud holds this value for the attribute (updates go out on an rx interval). */
    public static void awaitCloud(final String name, final String value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        String last;
        while (!value.equals(last = cloudValue(name))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(name + " at the cloud is " + last + ", expected " + value);
            }
            Thread.sleep(100);
        }
    }
}
