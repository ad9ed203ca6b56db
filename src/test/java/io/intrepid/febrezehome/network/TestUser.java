package io.intrepid.febrezehome.network;

import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.cloud.CloudStandIn;

import java.util.concurrent.atomic.AtomicReference;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.TestCloud;

/**
 * Test support: registers, activates and logs in a user through WellevelApi, as the sign-up and
 * login screens do, and stores the credentials the app keeps for re-login.
 */
public final class TestUser {

    private TestUser() {
    }

    public static void signIn(CloudStandIn cloud, String email, String password) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        WellevelApi.registerUser(email, password, 2062, "En", result::set, result::set);
        await(result);
        WellevelApi.activateUser(cloud.getMailedCode(email), result::set, result::set);
        await(result);
        WellevelApi.loginUser(email, password, false, result::set, result::set);
        await(result);
        FebrezeHomeApplication.userDatastore.saveUserCredentials(email, password);
    }

    /** Waits for the callback, fails on an error and clears the slot for the next call. */
    public static Object await(AtomicReference<Object> result) throws Exception {
        TestCloud.waitFor(() -> result.get() != null);
        Object answer = result.getAndSet(null);
        if (answer instanceof WellevelError) {
            throw new AssertionError(((WellevelError) answer).getErrorCode() + " "
                    + ((WellevelError) answer).getErrorMessage());
        }
        return answer;
    }
}
