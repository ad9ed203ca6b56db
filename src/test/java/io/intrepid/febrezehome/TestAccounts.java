package io.intrepid.febrezehome;

import com.wellevel.appengine.Reply;
import com.wellevel.cloud.CloudStandIn;

import java.util.concurrent.atomic.AtomicReference;

import io.intrepid.febrezehome.network.WellevelApi;

/**
 * Test support: accounts made through the app's own WellevelApi calls against the cloud stand-in,
 * as the sign-up and login screens make them.
 */
public final class TestAccounts {

    private TestAccounts() {
    }

    /** Registers an account, which stays pending until activated. */
    public static void register(String email, String password) throws Exception {
        Reply<Object> answer = new Reply<>();
        WellevelApi.registerUser(email, password, 2062, "En", answer::add, answer.error);
        answer.get();
    }

    /** Registers and activates an account with its mailed code. */
    public static void registerActive(CloudStandIn cloud, String email, String password) throws Exception {
        register(email, password);
        Reply<Object> answer = new Reply<>();
        WellevelApi.activateUser(cloud.getMailedCode(email), answer::add, answer.error);
        answer.get();
    }

    /**
     * An active account logged in for the first time, with its credentials stored as after the
     * login screen (the app re-logs in with them).
     */
    public static void signedIn(CloudStandIn cloud, String email, String password) throws Exception {
        registerActive(cloud, email, password);
        Reply<Object> answer = new Reply<>();
        WellevelApi.loginUser(email, password, true, answer::add, answer.error);
        answer.get();
        FebrezeHomeApplication.userDatastore.saveUserCredentials(email, password);
        FebrezeHomeApplication.userDatastore.activateUserAccount();
    }

    /** Logs in; the answer is the login response or the WellevelError. */
    public static void login(String email, String password, AtomicReference<Object> answer) {
        WellevelApi.loginUser(email, password, false, answer::set, answer::set);
    }
}
