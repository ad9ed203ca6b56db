package io.intrepid.febrezehome.activity;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevel.appengine.account.response.UsersInfoResponse;
import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.TestAccounts;
import io.intrepid.febrezehome.TestCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private static final String EMAIL = "new.user@example.com";
    private static final String PASSWORD = "Abcdefg1!";

    private CloudStandIn cloud;
    private SignUpActivity activity;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void signUpThenVerifyOpensRooms() throws Exception {
        click(R.id.sign_up_btn);
        type(R.id.email_input, EMAIL);
        type(R.id.password_input, PASSWORD);
        type(R.id.confirm_password_input, "Abcdefg1?");
        ((TextView) activity.findViewById(R.id.terms_conditions_checkBox)).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.continue_btn).getVisibility());
        type(R.id.confirm_password_input, PASSWORD);
        click(R.id.continue_btn);
        TestCloud.waitFor(() -> cloud.getMailedCode(EMAIL) != null
                && activity.findViewById(R.id.shared_input_container).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.enter_verification_code), text(R.id.message_main));

        type(R.id.shared_input_edittext, cloud.getMailedCode(EMAIL));
        click(R.id.continue_btn);
        TestCloud.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(EMAIL, FebrezeHomeApplication.userDatastore.getUserAccountEmail());
        assertEquals(PASSWORD, FebrezeHomeApplication.userDatastore.getUserAccountPassword());
        assertTrue(FebrezeHomeApplication.userDatastore.isUserAccountActive());
    }

    @Test
    public void logInKeepsTheCredentials() throws Exception {
        TestAccounts.registerActive(cloud, EMAIL, PASSWORD);
        click(R.id.login_btn);
        type(R.id.email_input, EMAIL);
        assertEquals(View.GONE, activity.findViewById(R.id.continue_btn).getVisibility());
        type(R.id.password_input, PASSWORD);
        click(R.id.continue_btn);
        TestCloud.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RoomActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(EMAIL, FebrezeHomeApplication.userDatastore.getUserAccountEmail());
        assertEquals(PASSWORD, FebrezeHomeApplication.userDatastore.getUserAccountPassword());
        assertTrue(FebrezeHomeApplication.userDatastore.isUserAccountActive());
    }

    @Test
    public void recoveryCodeResetsThePassword() throws Exception {
        TestAccounts.registerActive(cloud, EMAIL, PASSWORD);
        click(R.id.login_btn);
        click(R.id.forgot_password_btn);
        type(R.id.shared_input_edittext, "not-an-address");
        assertEquals(activity.getString(R.string.recovery_email_missing),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.shared_input_textinputlayout)).getError()));
        type(R.id.shared_input_edittext, EMAIL);
        click(R.id.continue_btn);
        TestCloud.waitFor(() -> activity.findViewById(R.id.reset_password_textinputlayout).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.recovery_code_success, EMAIL), text(R.id.message_main));

        type(R.id.shared_input_edittext, cloud.getMailedCode(EMAIL));
        type(R.id.reset_password_input, "Bcdefgh2?");
        type(R.id.confirm_reset_password_input, "Bcdefgh2?");
        click(R.id.continue_btn);
        TestCloud.waitFor(() -> activity.findViewById(R.id.forgot_password_btn).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.password_update_successful), ShadowToast.getTextOfLatestToast());
        AtomicReference<Object> answer = new AtomicReference<>();
        TestAccounts.login(EMAIL, "Bcdefgh2?", answer);
        TestCloud.waitFor(() -> answer.get() instanceof UsersInfoResponse);
    }

    @Test
    public void legalLinksOpenWebPages() {
        click(R.id.sign_up_btn);
        clickLink(R.id.terms_conditions_checkBox);
        Intent terms = shadowOf(activity).peekNextStartedActivity();
        assertEquals("file:///android_asset/termsAndConditions.html", nextWebPage());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        ((Toolbar) page.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
        clickLink(R.id.pg_privacy_text);
        assertEquals("http://www.pg.com/privacy/english/privacy_notice.shtml", nextWebPage());
    }

    private void clickLink(int id) {
        TextView view = (TextView) activity.findViewById(id);
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    private String nextWebPage() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
