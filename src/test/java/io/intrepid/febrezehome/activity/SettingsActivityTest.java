/*
 * Drives the settings screen for an account that setUp registers and signs in against a fresh
 * cloud, opening the screen only once its loading is over. Clicks idle the main looper; screens
 * they launch are taken from the shadow's started-activity queue, polled when the launch waits on
 * the cloud. Log out and delete account both end on sign-up with the stored email cleared, and
 * deletion is proven by a later login failing.
 */
package io.intrepid.febrezehome.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.TestAccounts;
import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static final String EMAIL = "settings@example.com";
    private static final String PASSWORD = "Abcdefg1!";

    private CloudStandIn cloud;
    private SettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        TestAccounts.signedIn(cloud, EMAIL, PASSWORD);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void logOutFlushesTheAccountAndOpensSignUp() throws Exception {
        open();
        click(R.id.logout_cell);
        assertEquals(SignUpActivity.class, awaitNextActivity());
        assertNull(FebrezeHomeApplication.userDatastore.getUserAccountEmail());
    }

    @Test
    public void deleteAccountAsksFirstThenRemovesIt() throws Exception {
        open();
        click(R.id.delete_account_cell);
        confirm();
        assertEquals(SignUpActivity.class, awaitNextActivity());
        assertNull(FebrezeHomeApplication.userDatastore.getUserAccountEmail());
        // Logging in again with the same credentials must come back as a WellevelError once the
        // account is gone.
        AtomicReference<Object> answer = new AtomicReference<>();
        TestAccounts.login(EMAIL, PASSWORD, answer);
        TestCloud.waitFor(() -> answer.get() instanceof WellevelError);
    }

    @Test
    public void cellsOpenChangePasswordAndTheLegalPages() throws Exception {
        open();
        click(R.id.change_password_cell);
        assertEquals(ChangePasswordActivity.class, awaitNextActivity());
        // Both legal cells open WebViewActivity, which receives the page address as its url extra.
        click(R.id.terms_cell);
        assertEquals("file:///android_asset/termsAndConditions.html", nextWebPage());
        click(R.id.privacy_cell);
        assertEquals("http://www.pg.com/privacy/english/privacy_notice.shtml", nextWebPage());
    }

    @Test
    public void nestConnectsThenOpensItsScreensAndIsRemoved() throws Exception {
        // Device 7 is written to Realm before the screen opens so the Nest flow finds a Febreze
        // device.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new FebrezeDevice(7));
        realm.commitTransaction();
        open();

        click(R.id.nest_connect_cell);
        // two structures and a Febreze device: the user chooses the default structure
        assertEquals(SelectDefaultStructureActivity.class, awaitNextActivity());
        // Once connected, the connect cell hides and the features cell opens
        // NestStructureActivity.
        assertEquals(View.GONE, activity.findViewById(R.id.nest_connect_cell).getVisibility());
        click(R.id.nest_features_cell);
        assertEquals(NestStructureActivity.class, awaitNextActivity());

        click(R.id.nest_remove_cell);
        confirm();
        // Removal goes through the cloud, so the test polls until the connect cell is shown again.
        TestCloud.waitFor(() -> activity.findViewById(R.id.nest_connect_cell).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.nest_features_cell).getVisibility());
        realm.close();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Waits until the busy indicator hides, the sign that the screen's loading is done.
        TestCloud.waitFor(() -> activity.findViewById(R.id.busy).getVisibility() == View.GONE);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // idle() runs only tasks due now, not delayed ones, which is why launches that wait on the
        // cloud are polled instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Class<?> awaitNextActivity() throws Exception {
        // peek leaves the intent queued so polling can repeat; get then removes it, so the next
        // call sees the following launch.
        TestCloud.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private String nextWebPage() {
        // Takes the next launch without waiting, so the click must start WebViewActivity at once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }
}
