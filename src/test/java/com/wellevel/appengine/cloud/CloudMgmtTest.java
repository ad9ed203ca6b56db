package com.wellevel.appengine.cloud;

import com.wellevel.appengine.FixedAnswerServer;
import com.wellevel.appengine.Reply;
import com.wellevel.appengine.cloud.response.GetServiceBuildTagsResponse;
import com.wellevel.appengine.constants.APICallerOrigin;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.cloud.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import io.intrepid.febrezehome.TestAccounts;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.network.WellevelApi;

import static org.junit.Assert.assertEquals;

/**
 * The cloud-wide calls: the cloud's version, the comparison with a required version, and the
 * request timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMgmtTest {

    @Test
    public void versionAndComparison() throws Exception {
        CloudStandIn cloud = TestCloud.start();
        try {
            TestAccounts.signedIn(cloud, "version@example.com", "Secret-1");
            Reply<GetServiceBuildTagsResponse> version = new Reply<>();
            CloudMgmt.getCloudVersion(version::add, version.error, APICallerOrigin.ACO_APP);
            assertEquals("1.16.1", version.get().getImplementationVersion());

            // true when the cloud is at the requested version or later (logout asks for "1.12")
            assertEquals(true, isCloudOlderThan("1.12"));
            assertEquals(true, isCloudOlderThan("1.16.1"));
            assertEquals(false, isCloudOlderThan("1.16.2"));
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void requestTimeout() throws Exception {
        AtomicReference<String> set = new AtomicReference<>();
        FixedAnswerServer slow = FixedAnswerServer.start(200, "<activateUserResponse><retCode>0</retCode>"
                + "</activateUserResponse>", 1500);
        try {
            CloudMgmt.setHTTPRequestTimeout(() -> set.set("set"), () -> set.set("refused"), 300);
            assertEquals("set", set.get());
            assertEquals(300, CloudMgmt.getHTTPRequestTimeout());
            CloudMgmt.setHTTPRequestTimeout(() -> set.set("set"), () -> set.set("refused"), 0);
            assertEquals("refused", set.get());
            assertEquals(300, CloudMgmt.getHTTPRequestTimeout());

            AtomicReference<Object> result = new AtomicReference<>();
            WellevelApi.activateUser("123456", result::set, result::set);
            TestCloud.waitFor(() -> result.get() != null);
            assertEquals(2005, ((WellevelError) result.get()).getErrorCode());
        } finally {
            CloudMgmt.setHTTPRequestTimeout(() -> { }, () -> { }, 2500);
            slow.stop();
        }
    }

    private static Object isCloudOlderThan(String version) throws Exception {
        Reply<Boolean> result = new Reply<>();
        CloudMgmt.isCloudOlderThanVersion(version, result::add, APICallerOrigin.ACO_APP);
        return result.get();
    }
}
