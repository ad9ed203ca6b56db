package io.intrepid.febrezehome.activity;

import com.wellevel.appengine.Reply;
import com.wellevel.appengine.device.response.DeviceDetailInfo;
import com.wellevel.appengine.device.response.GetDeviceResponse;
import com.wellevel.cloud.CloudStandIn;

import java.util.concurrent.atomic.AtomicReference;

import io.intrepid.febrezehome.TestAccounts;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.network.WellevelApi;
import io.intrepid.febrezehome.service.DeviceDataService;
import io.intrepid.febrezehome.utils.DeviceUtils;

/**
 * Test setup: a signed-in account (TestAccounts) that has claimed the stand-in's device FB0001 (id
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
        TestAccounts.signedIn(cloud, EMAIL, PASSWORD);
        claimAndStore("FB0001-42", ID);
        return ID;
    }

    /** Claims a device of the stand-in for the logged-in account by its claim code. */
    public static void claim(String code) throws Exception {
        Reply<Object> answer = new Reply<>();
        WellevelApi.claimDevice(code, "pg_fnw_client", answer::add, answer.error);
        answer.get();
    }

    /** Claims the device and stores it in Realm as the add-device screen does. */
    public static void claimAndStore(String code, int id) throws Exception {
        claim(code);
        Reply<Object> answer = new Reply<>();
        WellevelApi.getDevice(id, "pg_fnw_client", r -> {
            DeviceDataService.writeNewDeviceToDb(r);
            answer.add(r);
        }, answer.error);
        answer.get();
        if (DeviceUtils.getDeviceById(id) == null) {
            throw new AssertionError("device not stored: " + id);
        }
    }

    /** The attribute's value as the cloud now holds it; null too when the account cannot read the device. */
    public static String cloudValue(String name) throws Exception {
        return cloudValue(ID, name);
    }

    public static String cloudValue(int id, String name) throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<>();
        WellevelApi.getDevice(id, "pg_fnw_client", r -> answer.set(r), e -> answer.set(e));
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
        awaitCloud(ID, name, value);
    }

    public static void awaitCloud(int id, final String name, final String value) throws Exception {
        TestCloud.waitFor(() -> value.equals(cloudValue(id, name)));
    }
}
