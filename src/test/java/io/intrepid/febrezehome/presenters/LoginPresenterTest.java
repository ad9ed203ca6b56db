/*
 * Tests LoginPresenter against a test cloud through a dynamic proxy that implements its callbacks
 * and records each call as its method name and arguments. One case fails logins until the lockout
 * count is reached, then checks that the next try is refused at once. The other case walks
 * sign-up, login, verification and password recovery. Each time it waits for the toast or mode
 * that a server error code should produce.
 */
package io.intrepid.febrezehome.presenters;

import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.TestAccounts;
import io.intrepid.febrezehome.TestCloud;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    private static final String EMAIL = "someone@example.com";
    private static final String PASSWORD = "Abcdefg1!";

    private CloudStandIn cloud;
    /** Each callback the presenter made, as "method [args]". */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private LoginPresenter presenter;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        LoginPresenter.LoginPresenterCallbacks callbacks = (LoginPresenter.LoginPresenterCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LoginPresenter.LoginPresenterCallbacks.class},
                (proxy, method, args) -> {
                    // Arrays.deepToString writes the arguments as "[x, y]", so a toast for
                    // resource id 5 is recorded as "emitToastMessage [5]", the form toast()
                    // builds.
                    calls.add(method.getName() + " " + (args == null ? "[]" : Arrays.deepToString(args)));
                    // Every proxied call returns null, which suits callbacks declared void.
                    return null;
                });
        // Uses the application's shared user datastore, the same one whose lockout flag the test
        // reads.
        presenter = new LoginPresenter(callbacks, FebrezeHomeApplication.userDatastore);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void fifthFailedLoginLocksOutWithoutAskingTheServer() throws Exception {
        presenter.loginClicked();
        presenter.setEmail(EMAIL);
        presenter.setPassword("Wrong-pass1");
        // Each pass waits for one more toast, so each failure is counted before the next attempt
        // starts.
        for (int failures = 1; failures <= LoginPresenter.MAX_LOGIN_FAILURES; failures++) {
            // The flag stays off on every try up to and including the last allowed one.
            assertFalse(FebrezeHomeApplication.userDatastore.isLockedOut());
            presenter.continueClicked();
            final int expected = failures;
            TestCloud.waitFor(() -> count("emitToastMessage") == expected);
        }
        assertTrue(FebrezeHomeApplication.userDatastore.isLockedOut());

        // The locked toast is checked right after the call with no wait, so the presenter has to
        // answer this attempt without a network round trip.
        presenter.continueClicked();
        assertTrue(calls.contains(toast(R.string.login_locked)));
    }

    @Test
    public void serverCodesShowTheirMessages() throws Exception {
        // Registering first makes the address taken for the sign-up below and leaves the account
        // pending for the login after it.
        TestAccounts.register(EMAIL, PASSWORD);

        // 206: the address is taken
        presenter.signupClicked();
        presenter.setEmail(EMAIL);
        presenter.setPassword(PASSWORD);
        presenter.setConfirmPassword(PASSWORD);
        presenter.setTermsConditionsAcknowledged(true);
        presenter.continueClicked();
        TestCloud.waitFor(() -> calls.contains(toast(R.string.sign_up_error_duplicated_username)));

        // 181: logging in to a pending account asks for the code
        presenter.loginClicked();
        // The email and password set for sign-up are still held, so this login uses them.
        presenter.continueClicked();
        TestCloud.waitFor(() -> presenter.getMode() == LoginPresenter.Mode.VERIFICATION);

        // 340: a wrong activation code
        presenter.setSharedInput("wrong");
        presenter.continueClicked();
        TestCloud.waitFor(() -> calls.contains(toast(R.string.sign_up_verification_error)));

        // 336: a wrong recovery code
        presenter.loginClicked();
        // setSharedInput carries the email here, and the recovery code once the mode is
        // RECOVERY_RESET.
        presenter.forgotPasswordClicked();
        presenter.setSharedInput(EMAIL);
        presenter.continueClicked();
        TestCloud.waitFor(() -> presenter.getMode() == LoginPresenter.Mode.RECOVERY_RESET);
        presenter.setSharedInput("wrong");
        presenter.setResetPassword("Bcdefgh2?");
        presenter.setConfirmResetPassword("Bcdefgh2?");
        presenter.continueClicked();
        TestCloud.waitFor(() -> calls.contains(toast(R.string.log_in_recovery_reset_error)));
    }

    private static String toast(int resId) {
        return "emitToastMessage [" + resId + "]";
    }

    /**
     * A synchronizedList must be locked by hand while iterated, since callbacks may add entries
     * from another thread during the count.
     */
    private int count(String method) {
        int n = 0;
        synchronized (calls) {
            for (String call : calls) {
                // The trailing space stops a longer method name that begins with the same text
                // from being counted.
                n += call.startsWith(method + " ") ? 1 : 0;
            }
        }
        return n;
    }
}
