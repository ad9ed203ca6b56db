package io.intrepid.febrezehome;

import android.app.Application;
import android.os.Looper;

import com.wellevel.appengine.WellevelTestState;
import com.wellevel.cloud.CloudStandIn;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts the Wellevel cloud stand-in on a free port of this machine and puts the SDK
 * in the state a successful init leaves, pointed at it (no API key exists, see WellevelTestState).
 */
public final class TestCloud {

    private TestCloud() {
    }

    public static CloudStandIn start() throws IOException {
        CloudStandIn cloud = new CloudStandIn();
        cloud.start(0);
        Application app = RuntimeEnvironment.getApplication();
        WellevelTestState.enterLocal(app, cloud.getPort(), app.getString(R.string.wellevel_application_name));
        return cloud;
    }

    /**
     * Runs the main looper (and its delayed tasks) until the condition holds, letting the SDK's
     * network threads answer; fails after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * JUnit rule: {@link #start()} before each test (ahead of its @Before methods), stopped after
     * it (after its @After methods).
     */
    public static final class Running extends ExternalResource {

        private CloudStandIn cloud;

        @Override
        protected void before() throws IOException {
            cloud = start();
        }

        @Override
        protected void after() {
            cloud.stop();
        }

        public CloudStandIn get() {
            return cloud;
        }
    }
}
