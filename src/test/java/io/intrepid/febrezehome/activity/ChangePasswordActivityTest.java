/*
 * Drives the change-password screen against the test cloud within one signed-in session. A wrong
 * current password must bring up the incorrect-password dialog. After that dialog is dismissed,
 * the right password must change the password, clear the stored account email, show the logged-out
 * dialog and lead on to sign-up. Logging in again with the new password then proves the cloud kept
 * the change.
 */
package io.intrepid.febrezehome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevel.appengine.account.response.UsersInfoResponse;

import org.junit.Rule;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private static final String EMAIL = "member@example.com";
    private static final String PASSWORD = "Abcdefg1!";
    private static final String NEW_PASSWORD = "Bcdefgh2?";

    @Rule
    public final TestCloud.Running cloud = new TestCloud.Running();

    @Test
    public void newPasswordIsSentAndTheUserLoggedOut() throws Exception {
        TestAccounts.signedIn(cloud.get(), EMAIL, PASSWORD);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.current_password_input)).setText("Wrong-pass1");
        ((EditText) activity.findViewById(R.id.password_input)).setText(NEW_PASSWORD);
        ((EditText) activity.findViewById(R.id.confirm_password_input)).setText(NEW_PASSWORD);
        // The first attempt gives a current password that does not match PASSWORD, so the screen
        // must refuse before changing anything.
        clickContinue(activity);
        assertEquals(activity.getString(R.string.error_current_password_incorrect), latestDialogMessage());
        // The error dialog is dismissed before the retry, as a user would do.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) activity.findViewById(R.id.current_password_input)).setText(PASSWORD);
        clickContinue(activity);
        // The change reaches the cloud asynchronously, so the test polls for the logged-out dialog
        // instead of asserting at once.
        TestCloud.waitFor(() -> activity.getString(R.string.logged_out_confirmation).equals(latestDialogMessage()));
        assertNull(FebrezeHomeApplication.userDatastore.getUserAccountEmail());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling runs the button's handler, which starts the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());

        AtomicReference<Object> answer = new AtomicReference<>();
        // The wait ends only when the answer is a UsersInfoResponse, so a refused login with the
        // new password fails the test.
        TestAccounts.login(EMAIL, NEW_PASSWORD, answer);
        TestCloud.waitFor(() -> answer.get() instanceof UsersInfoResponse);
    }

    private static void clickContinue(ChangePasswordActivity activity) {
        activity.findViewById(R.id.continue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown yet. String.valueOf turns the message's
        // CharSequence into a String so assertEquals compares the text.
        return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
