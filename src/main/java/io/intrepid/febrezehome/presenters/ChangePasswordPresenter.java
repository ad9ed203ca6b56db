/*
 * Validates a change-password form as the user types, then submits the new password. Each setter
 * stores its field and re-checks all three fields, so the continue button is enabled only while
 * the new password matches the pattern, the confirmation equals it and the old password is
 * non-empty. continueClicked first compares the old password with the one held in UserDatastore
 * and only then calls WellevelApi. On success it flushes stored user and device data and shows a
 * logout confirmation, after which confirmLogout moves to login; on failure it restores the button
 * and shows an error.
 */
package io.intrepid.febrezehome.presenters;

import android.text.TextUtils;

import com.wellevel.appengine.account.callback.UpdateAccountSuccessCallback;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.exception.WellevelError;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.datastore.DeviceDatastore;
import io.intrepid.febrezehome.datastore.UserDatastore;
import io.intrepid.febrezehome.network.WellevelApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordPresenter {

    /**
     * Each lookahead scans the whole string for its character class, and .{8,} then enforces
     * length. "Abcdef1!" passes; "Abcdefg1" fails with no special character; "Ab1!" fails on
     * length. Only the eight listed symbols count as special, so '-' or '^' do not satisfy that
     * rule.
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile(
            "^" +                       //start of pattern
            "(?=.*?[A-Z])" +            //at least one uppercase letter
            "(?=.*?[a-z])" +            //at least one lowercase letter
            "(?=.*?[0-9])" +            //at least one number
            "(?=.*?[!#$%&@*?])" +       //at least one special character
            ".{8,}" +                   //8 character minimum
            "$");                       //end of pattern

    protected String password;
    protected String confirmPassword;
    protected String oldPassword;
    private final ChangePasswordCallbacks callbacks;
    /**
     * One matcher is reset and reused for every check instead of being created per keystroke;
     * Matcher holds state, so it suits a single thread only.
     */
    protected Matcher passwordMatcher = PASSWORD_PATTERN.matcher("");
    private final DeviceDatastore deviceDatastore;
    private final UserDatastore userDatastore;

    public ChangePasswordPresenter(final DeviceDatastore deviceDatastore,
                                   final UserDatastore userDatastore,
                                   final ChangePasswordCallbacks callbacks) {
        this.deviceDatastore = deviceDatastore;
        this.userDatastore = userDatastore;
        this.callbacks = callbacks;
    }

    public void setPassword(String password) {
        this.password = password;
        validatePassword();
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
        validateOldPassword();
    }

    /**
     * Unlike the other two fields, the old password gets no field error here; only the continue
     * button state is updated.
     */
    private void validateOldPassword() {
        boolean isValidOldPassword = isValidOldPassword();

        validateInputForLogin(isValidPassword(), isValidConfirmPassword(), isValidOldPassword);
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
        validateConfirmPassword();
    }

    /**
     * All three setter paths end here, so this is the single place that decides whether the
     * continue button is on.
     */
    public void validateInputForLogin(boolean validPassword, boolean validConfirmPassword, boolean isValidOldPassword) {
        enableContinueButton(validPassword && validConfirmPassword && isValidOldPassword);
    }

    protected void validatePassword() {
        final boolean validPassword = isValidPassword();
        // The error is shown only when the field has text and fails; an empty field sends 0
        // instead of a string resource, so an untouched or cleared field is not flagged.
        callbacks.setPasswordValidationError(!validPassword && !TextUtils.isEmpty(password) ?
                R.string.password_invalid : 0);
        validateInputForLogin(validPassword, isValidConfirmPassword(), isValidOldPassword());
    }

    public void keyboardVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            callbacks.hideLogo();
        } else {
            callbacks.showLogo();
        }
    }

    protected boolean isValidPassword() {
        // The empty check runs first, so a null password never reaches the matcher.
        return !TextUtils.isEmpty(password) && passwordMatcher.reset(password).matches();
    }

    protected boolean isValidOldPassword() {
        return !TextUtils.isEmpty(oldPassword);
    }

    protected void validateConfirmPassword() {
        boolean isValidConfirmPassword = isValidConfirmPassword();
        // Same rule as the password field: mismatched text shows the error resource, and an empty
        // confirmation sends 0.
        callbacks.setConfirmPasswordValidationError(!isValidConfirmPassword && !TextUtils.isEmpty(confirmPassword) ?
                R.string.confirm_password_invalid : 0);
        validateInputForLogin(isValidPassword(), isValidConfirmPassword, isValidOldPassword());
    }

    /**
     * Both fields must be non-empty and equal with case-sensitive String.equals, so "Abc" and
     * "abc" do not match.
     */
    protected boolean isValidConfirmPassword() {
        return !TextUtils.isEmpty(password) &&
                !TextUtils.isEmpty(confirmPassword) &&
                confirmPassword.equals(password);
    }

    /**
     * Invalid input hides the button rather than disabling it; disableContinueButton is used only
     * while a request is in flight.
     */
    protected void enableContinueButton(boolean enable) {
        if (enable) {
            callbacks.enableContinueButton();
        } else {
            callbacks.hideContinueButton();
        }
    }

    public void passwordInputFocusChanged(boolean isFocused) {
        if (isFocused) {
            callbacks.showPasswordRulesLayout();
        } else {
            callbacks.hidePasswordRulesLayout();
        }
    }

    public void continueClicked() {
        // The current password is checked against the locally stored value before any network
        // call; on a mismatch nothing is sent.
        if(!oldPassword.equals(userDatastore.getUserAccountPassword())) {
            callbacks.displayErrorMessageDialog(R.string.error_current_password_incorrect);
            return;
        }

        callbacks.showLoadingSpinner();
        // Disabling blocks a second submit during the request; only the error callback turns the
        // button back on.
        callbacks.disableContinueButton();
        WellevelApi.updateLoggedInUserPassword(password, new UpdateAccountSuccessCallback() {
            @Override
            public void onResponse(ReturnCodeResponse returnCodeResponse) {
                // The success path leaves the button disabled, because the screen continues into
                // the logout flow.
                onLogout();
            }
        }, new WellevelErrorCallback() {
            @Override public void onResponse(WellevelError wellevelError) {
                callbacks.enableContinueButton();
                callbacks.hideLoadingSpinner();
                callbacks.displayErrorMessageDialog(R.string.error_changing_password);
            }
        });
    }

    public void confirmLogout() {
        callbacks.moveToLoginActivity();
    }

    private void onLogout() {
        // Clearing stored user and device data means the session ends here, and navigation to
        // login waits until confirmLogout is called.
        FebrezeHomeApplication.flushStoredData(userDatastore, deviceDatastore);
        callbacks.hideLoadingSpinner();
        callbacks.displayLogOutConfirmation();
    }

    /**
     * Adds navigation and dialog calls to the shared password-screen view methods.
     */
    public interface ChangePasswordCallbacks extends ConfirmPasswordPresenterCallbacks {
        void moveToLoginActivity();
        void displayLogOutConfirmation();
        void displayErrorMessageDialog(int messageResourceId);
    }

}
