package io.intrepid.febrezehome.activity;

import com.caltanix.sdk.NestAuthStandIn;
import com.wellevel.appengine.Reply;
import com.wellevel.appengine.account.response.UpdateFederatedTokenResponse;
import com.wellevel.appengine.alert.response.GetTriggersListResponse;
import com.wellevel.appengine.database.AlertsInfo;
import com.wellevel.cloud.CloudStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.datastore.DeviceDatastoreImpl;
import io.intrepid.febrezehome.datastore.NestDatastoreImpl;
import io.intrepid.febrezehome.nest.NestAlert;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.network.WellevelApi;
import io.realm.Realm;

/**
 * Test setup: the ClaimedDevice account (Febreze device FB0001 in Realm) with Nest federated
 * through WellevelApi.updateFederatedToken and a token from the Nest sign-in stand-in; the cloud
 * then holds a Nest device with the two structures of devices.json, "Home" and "Cabin".
 */
public final class NestAccount {

    public static final String HOME = "Home";
    public static final String CABIN = "Cabin";
    public static final String HOME_ID = "VqFabWH21nwVyd4RWgJgNb292wa7hG_dUwo2i2SG7j3-BOLY0BA4sw";
    public static final String CABIN_ID = "Zx2Yt8xk3Lp0Qw7Er5Ty9Ui1Op3As5Df7Gh9Jk2Lz4Xc6Vb8Nm0Qq2";

    private NestAccount() {
    }

    /** Returns the Febreze device id. */
    public static int setUp(CloudStandIn cloud) throws Exception {
        int deviceId = ClaimedDevice.setUp(cloud);
        federate();
        return deviceId;
    }

    /** Federates Nest for the logged-in account; returns the Nest device's id. */
    public static int federate() throws Exception {
        Reply<UpdateFederatedTokenResponse> answer = new Reply<>();
        WellevelApi.updateFederatedToken(NestAuthStandIn.signIn().getToken(), answer::add, answer.error);
        return answer.get().getDeviceId();
    }

    /** Loads the structures into Realm as the Nest screens do and links the device to one there. */
    public static NestStructure linkInRealm(int deviceId, int structureIndex) throws Exception {
        DeviceDatastoreImpl devices = new DeviceDatastoreImpl(Realm.getDefaultInstance());
        AtomicReference<List<NestStructure>> loaded = new AtomicReference<>();
        new NestDatastoreImpl(devices).getNestStructuresAndRefresh().last().subscribe(loaded::set);
        TestCloud.waitFor(() -> loaded.get() != null);
        NestStructure structure = loaded.get().get(structureIndex);
        devices.connectDeviceToStructure(deviceId, structure);
        return structure;
    }

    /**
     * The Nest alerts the cloud now holds for the account, read back through NestAlert. While the
     * app has the same read in flight the SDK refuses this one (2008), so it is asked again.
     */
    public static List<NestAlert> cloudAlerts() throws Exception {
        Reply<GetTriggersListResponse> answer = new Reply<>();
        WellevelApi.getAlerts(answer::add, answer.error);
        GetTriggersListResponse triggers;
        try {
            triggers = answer.get();
        } catch (AssertionError refused) {
            if (!refused.getMessage().startsWith("SDK error 2008")) {
                throw refused;
            }
            return cloudAlerts();
        }
        List<NestAlert> alerts = new ArrayList<>();
        for (AlertsInfo info : triggers.getTriggersList()) {
            alerts.add(NestAlert.fromAlertInfo(info));
        }
        return alerts;
    }
}
