package io.intrepid.febrezehome.activity;

import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.cloud.CloudStandIn;

import java.util.concurrent.atomic.AtomicReference;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.network.WellevelApi;

/**
 * Test support: accounts made through the app's own WellevelApi calls against the cloud stand-in.
 */
public final class TestAccounts {

    private TestAccounts() {
    }

    /** Registers an account, which stays pending until activated. */
    public static void register(String email, String password) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        WellevelApi.registerUser(email, password, 2062, "En", answer::set, errorInto(answer));
        await(answer);
    }

    /** Registers and activates an account with its mailed code. */
    public static void registerActive(CloudStandIn cloud, String email, String password) throws Exception {
        register(email, password);
        AtomicReference<Object> answer = new AtomicReference<>();
        WellevelApi.activateUser(cloud.getMailedCode(email), answer::set, errorInto(answer));
        await(answer);
    }

    /** An active account that is logged in, with its credentials stored as after the login screen. */
    public static void signedIn(CloudStandIn cloud, String email, String password) throws Exception {
        registerActive(cloud, email, password);
        AtomicReference<Object> answer = new AtomicReference<>();
        login(email, password, answer);
        await(answer);
        FebrezeHomeApplication.userDatastore.saveUserCredentials(email, password);
        FebrezeHomeApplication.userDatastore.activateUserAccount();
    }

    /** Logs in; the answer is the login response or the WellevelError. */
    public static void login(String email, String password, AtomicReference<Object> answer) {
        WellevelApi.loginUser(email, password, false, answer::set, errorInto(answer));
    }

    private static WellevelErrorCallback errorInto(AtomicReference<Object> answer) {
        return answer::set;
    }

    private static void await(AtomicReference<Object> answer) throws Exception {
        TestCloud.waitFor(() -> answer.get() != null);
        if (answer.get() instanceof Throwable) {
            throw new AssertionError("cloud refused", (Throwable) answer.get());
        }
    }
}
