package io.intrepid.febrezehome.network;

import com.wellevel.appengine.Reply;
import com.wellevel.appengine.device.response.GetDeviceTypesResponse;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.factory.ObjectFactory;
import com.wellevel.appengine.utils.SessionUtils;
import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.intrepid.febrezehome.TestAccounts;
import io.intrepid.febrezehome.TestCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * A session the cloud no longer knows (106): the SDK drops its session, and WellevelApi's
 * WrappedNetworkOp logs in once more with the stored credentials and repeats the call.
 */
@RunWith(RobolectricTestRunner.class)
public class WrappedNetworkOpTest {

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        TestAccounts.signedIn(cloud, "again@example.com", "Secret-1");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void expiredSessionGetsOneReloginAndRetry() throws Exception {
        String oldToken = SessionUtils.getInstance().getString("customer_security_token", null);
        cloud.expireSessions();
        Reply<GetDeviceTypesResponse> types = new Reply<>();

        WellevelApi.getDeviceTypes(types::add, types.error);

        types.get();
        assertNotEquals(oldToken, SessionUtils.getInstance().getString("customer_security_token", null));

        // a session lost again after the re-login reaches the caller: one re-login per request
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicInteger runs = new AtomicInteger();
        new WrappedNetworkOp(self -> {
            runs.incrementAndGet();
            cloud.expireSessions();
            ObjectFactory.getInstance().getDeviceMgmtInstance().getDeviceTypes(result::set, self);
        }, result::set).run();
        TestCloud.waitFor(() -> result.get() != null);

        assertEquals(106, ((WellevelError) result.get()).getErrorCode());
        assertEquals(2, runs.get());
    }
}
