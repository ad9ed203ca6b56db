/*
 * Drives a login, sign-up, account verification and password recovery flow as a state machine
 * keyed by Mode, and tells a view through LoginPresenterCallbacks what to show. Each field setter
 * stores its value and revalidates at once, and the combined result decides whether the continue
 * button is enabled or hidden. continueClicked dispatches on the current mode to one WellevelApi
 * call. That call's success and error callbacks hide the spinner, save or activate credentials in
 * UserDatastore, and move to the next mode. Validation reads the current mode, so its result
 * depends on which mode is set when a field changes.
 */
package io.intrepid.febrezehome.presenters;

import android.text.TextUtils;

import com.wellevel.appengine.account.callback.ActivateUserSuccessCallback;
import com.wellevel.appengine.account.callback.RegisterUserSuccessCallback;
import com.wellevel.appengine.account.callback.RequestPasswordRecoveryCodeSuccessCallback;
import com.wellevel.appengine.account.callback.UpdateUserPasswordSuccessCallback;
import com.wellevel.appengine.account.callback.UserLoginSuccessCallback;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.account.response.UsersInfoResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.exception.WellevelError;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.datastore.DatastoreImpl;
import io.intrepid.febrezehome.datastore.UserDatastore;
import io.intrepid.febrezehome.network.WellevelApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class LoginPresenter {

  /**
   * Counts consecutive failed logins, not counting activation-pending errors, before a datastore
   * lockout starts. The count resets to zero when it reaches this value, so the next failure
   * begins a fresh count.
   */
  public static final int MAX_LOGIN_FAILURES = 5;

  /**
   * Server error codes that the error callbacks match. Each picks a local message resource instead
   * of the server's error text, except ACTIVATION_PENDING, which switches to verification mode.
   */
  private static final int WELLEVEL_ERROR_CODE_DUPLICATED_USERNAME = 206;
  private static final int WELLEVEL_ERROR_CODE_ACTIVATION_PENDING = 181;
  private static final int WELLEVEL_ERROR_CODE_INVALID_RECOVERY_CODE = 336;
  private static final int WELLEVEL_ERROR_CODE_INVALID_VERIFICATION_CODE = 340;
  private static final Pattern EMAIL_PATTERN =
      Pattern.compile("[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?");

  /**
   * The lookaheads require one uppercase letter, one lowercase letter, one digit and one of
   * !#$%&@*?, and .{8,} requires eight or more characters. "Abcdef1!" passes, while "abcdef1!"
   * fails because it has no uppercase letter.
   */
  private static final Pattern PASSWORD_PATTERN =
      Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[!#$%&@*?]).{8,}$");

  /**
   * Starts in SPLASH, where failures show no toast and the continue button is hidden rather than
   * enabled.
   */
  private Mode mode = Mode.SPLASH;
  private LoginPresenterCallbacks callback;
  /**
   * Kept only in this instance, so it starts at zero for each new presenter; the lockout itself
   * lives in the datastore.
   */
  private int numFailedLogins;
  private UserDatastore datastore;

  private String email;
  private String password;
  private String confirmPassword;
  private boolean termsConditionsAcknowledged;
  /**
   * One field reused across modes: it holds the verification code in VERIFICATION, the recovery
   * email in RECOVERY and the recovery code in RECOVERY_RESET.
   */
  private String sharedInput;
  private String resetPassword;
  private String confirmResetPassword;
  /**
   * Set when loginIfUserAccountSet jumps straight to verification. It lets back leave VERIFICATION
   * for SPLASH, and it is cleared when that happens.
   */
  private boolean autoNavToVerification;

  /**
   * Built once on an empty string and pointed at each new input with reset(), so no matcher is
   * created per validation call.
   */
  private Matcher emailMatcher = EMAIL_PATTERN.matcher("");
  private Matcher passwordMatcher = PASSWORD_PATTERN.matcher("");

  /**
   * Loads the stored credentials at once, so email and password are set before any view input and
   * loginIfUserAccountSet can log in with them.
   */
  public LoginPresenter(LoginPresenterCallbacks callback, UserDatastore datastore) {
    this.callback = callback;
    this.datastore = datastore;
    initializeUserData();
  }

  private void initializeUserData() {
    email = datastore.getUserAccountEmail();
    password = datastore.getUserAccountPassword();
  }

  public Mode getMode() {
    return mode;
  }

  /**
   * When the datastore is not initialized, any requested mode is replaced by ERROR and an
   * encryption message is shown. The view is told the mode actually stored.
   */
  public void setMode(Mode mode) {
    if (!datastore.isInitialized()) {
      mode = Mode.ERROR;
      callback.showMessage(R.string.error_encryption);
    }
    this.mode = mode;
    callback.onModeSet(mode);
  }

  /**
   * The button is disabled and the spinner shown before dispatch, and the API callbacks later
   * restore or hide the button. SPLASH and ERROR have no branch, so a click there only disables
   * the button and shows the spinner.
   */
  public void continueClicked() {
    callback.disableContinueButton();
    callback.showLoadingSpinner();

    switch (mode) {
      case LOGIN:
        login();
        break;
      case SIGNUP:
        signup();
        break;
      case VERIFICATION:
        submitVerificationCode();
        break;
      case RECOVERY:
        // In RECOVERY the shared input holds the email that the recovery code is sent to.
        submitRecoverPasswordRequest(sharedInput);
        break;
      case RECOVERY_RESET:
        updatePassword();
        break;
    }
  }

  public void loginClicked() {
    setMode(Mode.LOGIN);
  }

  public void signupClicked() {
    setMode(Mode.SIGNUP);
  }

  /**
   * Password rules are shown only in the modes where a new password is chosen; focus changes in
   * other modes are ignored.
   */
  public void passwordInputFocusChanged(boolean isFocused) {
    if (mode == Mode.SIGNUP || mode == Mode.RECOVERY_RESET) {
      if (isFocused) {
        callback.showPasswordRulesLayout();
      } else {
        callback.hidePasswordRulesLayout();
      }
    }
  }

  public interface LoginPresenterCallbacks extends ConfirmPasswordPresenterCallbacks {
    void onModeSet(Mode mode);

    void onLoginSuccess();

    void showMessage(int resId, Object... args);

    void emitToastMessage(int resId);

    void emitToastMessage(String message);

    void setEmailValidationError(int resId);

    void setSharedInputValidationError(int resId);

    void setResetPasswordValidationError(int resId);

    void setConfirmResetPasswordValidationError(int resId);

    void openLegalDetailsUrl(String url);
  }

  /**
   * Recovery is reachable only from LOGIN; calling this in any other mode throws.
   */
  public void forgotPasswordClicked() {
    if (mode != Mode.LOGIN) {
      throw new IllegalStateException();
    }

    setMode(Mode.RECOVERY);
  }

  /**
   * Returns false only for SPLASH, ERROR and any other unlisted mode, so the caller can apply its
   * own back handling. In VERIFICATION the back press is consumed even when nothing changes,
   * unless autoNavToVerification opened the screen.
   */
  public boolean backClicked() {
    boolean wasHandled = true;

    switch (mode) {
      case LOGIN:
        setMode(Mode.SPLASH);
        break;

      case SIGNUP:
        setMode(Mode.SPLASH);
        break;

      case VERIFICATION:
        if (autoNavToVerification) {
          autoNavToVerification = false;
          setMode(Mode.SPLASH);
        }
        break;

      case RECOVERY:
      case RECOVERY_RESET:
        setMode(Mode.LOGIN);
        break;
      default:
        wasHandled = false;
    }

    return wasHandled;
  }

  public void keyboardVisibilityChanged(boolean visible) {
    // The logo stays hidden on the create account and password reset screens, even without the keyboard
    if (visible || mode == Mode.SIGNUP || mode == Mode.RECOVERY_RESET) {
      callback.hideLogo();
    } else {
      callback.showLogo();
    }
  }

  public void termsConditionsTextClicked() {
    callback.openLegalDetailsUrl("file:///android_asset/termsAndConditions.html");
  }

  public void pgPrivacyTextClicked() {
    callback.openLegalDetailsUrl("http://www.pg.com/privacy/english/privacy_notice.shtml");
  }

  /**
   * On a zero return code the email becomes the presenter's email, which updatePassword later
   * sends with the recovery code, and the mode moves to RECOVERY_RESET. Any other code only hides
   * the spinner and restores the button, with no message.
   */
  public void submitRecoverPasswordRequest(final String email) {

    WellevelApi.requestRecoveryCode(email,
        new RequestPasswordRecoveryCodeSuccessCallback() {
          @Override public void onResponse(ReturnCodeResponse returnCodeResponse) {
            Timber.d(returnCodeResponse.toString());
            if (returnCodeResponse.getRetCode() == 0) {
              LoginPresenter.this.email = email;
              callback.hideLoadingSpinner();
              callback.showMessage(R.string.recovery_code_success, email);
              setMode(Mode.RECOVERY_RESET);
            } else {
              callback.hideLoadingSpinner();
              enableContinueButton(true);
            }
          }
        },
        new WellevelErrorCallback() {
          @Override public void onResponse(WellevelError wellevelError) {
            onWellevelFailure(wellevelError, "password recovery failed");
          }
        }
    );
  }

  private void login() {
    // While the datastore reports a lockout, no request is sent and the locked message is shown.
    if (datastore.isLockedOut()) {
      hideSpinnerAndEmitError(R.string.login_locked);
    } else {

      // True when this login follows account activation, as it does when submitVerificationCode
      // calls here.
      boolean isVerificationMode = mode == Mode.VERIFICATION;
      WellevelApi.loginUser(getServerFormattedEmail(email), password, isVerificationMode,
          new UserLoginSuccessCallback() {
            @Override public void onResponse(UsersInfoResponse usersInfoResponse) {
              Timber.d("Wellevel: user login success");
              // A success clears the in-memory failure count. Credentials are saved and the
              // account marked active before the view is told, and an encryption failure returns
              // before onLoginSuccess.
              numFailedLogins = 0;
              try {
                datastore.saveUserCredentials(email, password);
                datastore.activateUserAccount();
              } catch (DatastoreImpl.EncryptionException e) {
                hideSpinnerAndEmitError(R.string.error_saving_credentials);
                return;
              }

              callback.onLoginSuccess();
            }
          },
          new WellevelErrorCallback() {
            @Override public void onResponse(WellevelError wellevelError) {
              switch (wellevelError.getErrorCode()) {
                // An account awaiting activation is not counted as a failed login, and the flow
                // moves to the code entry screen.
                case WELLEVEL_ERROR_CODE_ACTIVATION_PENDING:
                  callback.hideLoadingSpinner();
                  setMode(Mode.VERIFICATION);
                  break;
                default:
                  // For example, the fifth consecutive failure of another kind makes the count
                  // equal MAX_LOGIN_FAILURES. That starts the lockout and resets the count to
                  // zero, so login() refuses further attempts while the datastore reports the
                  // lockout.
                  numFailedLogins++;
                  if (numFailedLogins == MAX_LOGIN_FAILURES) {
                    // after MAX_LOGIN_FAILURES failed logins start a lock out
                    numFailedLogins = 0;
                    datastore.startLockout();
                  }
                  onWellevelFailure(wellevelError, "user login failed");
                  break;
              }
            }
          }
      );
    }
  }

  /**
   * Shared by the lockout and credential-save failure paths. enableContinueButton(true) still
   * hides the button in SPLASH.
   */
  private void hideSpinnerAndEmitError(int resId) {
    callback.hideLoadingSpinner();
    enableContinueButton(true);
    callback.emitToastMessage(resId);
  }

  /**
   * Runs without a click, so it shows the spinner itself. With neither an active nor a pending
   * account it does nothing, and login errors raised while still in SPLASH show no toast.
   */
  public void loginIfUserAccountSet() {
    if (datastore.isUserAccountActive()) {
      callback.showLoadingSpinner();
      login();
    } else if (datastore.isUserAccountActivationPending()) {
      autoNavToVerification = true;
      setMode(Mode.VERIFICATION);
    }
  }

  /**
   * The lowercased email goes to the server, but the email as typed is what gets saved locally.
   */
  private void signup() {
    Timber.d("Attempting sdk user registration");

    // region id and language code of the new account
    WellevelApi.registerUser(getServerFormattedEmail(email),
        password,
        2062,
        "En",
        new RegisterUserSuccessCallback() {
          @Override public void onResponse(ReturnCodeResponse returnCodeResponse) {
            Timber.d("Wellevel: register new user account success");
            callback.hideLoadingSpinner();
            try {
              datastore.saveUserCredentials(email, password);
            } catch (DatastoreImpl.EncryptionException e) {
              hideSpinnerAndEmitError(R.string.error_saving_credentials);
              return;
            }
            // The new account still needs its verification code, so after the credentials are
            // saved the flow moves to VERIFICATION.
            setMode(Mode.VERIFICATION);
          }
        },
        new WellevelErrorCallback() {
          @Override public void onResponse(WellevelError wellevelError) {
            switch (wellevelError.getErrorCode()) {
              case WELLEVEL_ERROR_CODE_DUPLICATED_USERNAME:
                onWellevelFailure(wellevelError,
                    "Register new user failed",
                    R.string.sign_up_error_duplicated_username);
                break;
              default:
                onWellevelFailure(wellevelError, "Register new user failed");
            }
          }
        });
  }

  /**
   * On success the account is marked active locally and login() runs with the saved email and
   * password. Because the mode is still VERIFICATION, login() passes isVerificationMode as true.
   */
  private void submitVerificationCode() {
    WellevelApi.activateUser(sharedInput,
        new ActivateUserSuccessCallback() {
          @Override public void onResponse(ReturnCodeResponse returnCodeResponse) {
            Timber.d("Wellevel: activate user account success");
            datastore.activateUserAccount();
            login();
          }
        },
        new WellevelErrorCallback() {
          @Override public void onResponse(WellevelError wellevelError) {
            switch (wellevelError.getErrorCode()) {
              case WELLEVEL_ERROR_CODE_INVALID_VERIFICATION_CODE:
                onWellevelFailure(wellevelError,
                    "activate user account failed",
                    R.string.sign_up_verification_error);
                break;
              default:
                onWellevelFailure(wellevelError, "activate user account failed");
                break;
            }
          }
        });
  }

  /**
   * Sends the recovery code from sharedInput, the email stored by a successful recovery request
   * and the new password. Success returns to LOGIN for a normal sign in.
   */
  private void updatePassword() {
    WellevelApi.updateUserPassword(sharedInput,
        email,
        resetPassword,
        new UpdateUserPasswordSuccessCallback() {
          @Override public void onResponse(ReturnCodeResponse wellevelResponse) {
            callback.hideLoadingSpinner();
            callback.emitToastMessage(R.string.password_update_successful);

            setMode(Mode.LOGIN);
          }
        },
        new WellevelErrorCallback() {
          @Override public void onResponse(WellevelError wellevelError) {
            switch (wellevelError.getErrorCode()) {
              case WELLEVEL_ERROR_CODE_INVALID_RECOVERY_CODE:
                onWellevelFailure(wellevelError,
                    "update user password failed",
                    R.string.log_in_recovery_reset_error);
                break;
              default:
                onWellevelFailure(wellevelError, "update user password failed");
                break;
            }
          }
        });
  }

  /**
   * A resource id of 0 means there is no local message, so the server's error text is shown
   * instead.
   */
  private void onWellevelFailure(WellevelError wellevelError, String logMsg) {
    onWellevelFailure(wellevelError, logMsg, 0);
  }

  private void onWellevelFailure(WellevelError wellevelError, String logMsg, int stringResId) {
    Timber.e(wellevelError, logMsg);
    enableContinueButton(true);
    callback.hideLoadingSpinner();
    // No toast is shown in SPLASH, which covers automatic logins started from the splash screen.
    if (mode != Mode.SPLASH) {
      if (stringResId > 0) {
        callback.emitToastMessage(stringResId);
      } else {
        callback.emitToastMessage(wellevelError.getErrorMessage());
      }
    }
  }

  /**
   * Public so the view can report validity too, while the presenter's own setters pass its
   * computed checks. Password confirmation and terms acceptance count only in SIGNUP.
   */
  public void validateInputForLogin(boolean validEmail, boolean validPassword,
      boolean validConfirmPassword) {

    boolean ok = validEmail && validPassword;

    // require the confirmPassword and TC check box to be fulfilled if on the create account screen
    if (mode == Mode.SIGNUP) {
      ok = ok && validConfirmPassword;
      ok = ok && isTermsConditionsAcknowledged();
    }

    enableContinueButton(ok);
  }

  /**
   * An error shows only for non-empty invalid input, so an empty field disables continue without
   * an error message; passing 0 clears any error.
   */
  private void validateEmail() {
    boolean validEmail = isValidEmail();

    int errorId = 0;
    if (!validEmail && !TextUtils.isEmpty(email)) {
      errorId = R.string.email_invalid;
    }
    callback.setEmailValidationError(errorId);

    validateInputForLogin(validEmail, isValidPassword(), isValidConfirmPassword());
  }

  /**
   * Only SIGNUP checks the format; in other modes any non-empty email counts as valid.
   */
  private boolean isValidEmail() {
    if (TextUtils.isEmpty(email)) {
      return false;
    }

    if (mode == Mode.SIGNUP) {
      // sign up requires a well-formed address
      return emailMatcher.reset(getServerFormattedEmail(email)).matches();
    } else {
      return true;
    }
  }

  private void validatePassword() {
    boolean validPassword = isValidPassword();

    int errorId = 0;
    if (!validPassword && !TextUtils.isEmpty(password)) {
      errorId = R.string.password_invalid;
    }
    callback.setPasswordValidationError(errorId);

    validateInputForLogin(isValidEmail(), validPassword, isValidConfirmPassword());
  }

  /**
   * As with the email, the strength pattern applies only in SIGNUP, and in other modes any
   * non-empty password passes.
   */
  private boolean isValidPassword() {
    if (TextUtils.isEmpty(password)) {
      return false;
    }

    if (mode == Mode.SIGNUP) {
      return passwordMatcher.reset(password).matches();
    } else {
      return true;
    }
  }

  private void validateConfirmPassword() {
    boolean validConfirmPassword = isValidConfirmPassword();

    int errorId = 0;
    if (!validConfirmPassword && !TextUtils.isEmpty(confirmPassword)) {
      errorId = R.string.confirm_password_invalid;
    }
    callback.setConfirmPasswordValidationError(errorId);

    validateInputForLogin(isValidEmail(), isValidPassword(), validConfirmPassword);
  }

  /**
   * Computed in every mode but used to gate continue only in SIGNUP.
   */
  private boolean isValidConfirmPassword() {
    return !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword) && confirmPassword.equals(password);
  }

  /**
   * Outside RECOVERY_RESET only the shared input matters; in RECOVERY_RESET the new password and
   * its confirmation must also pass.
   */
  public void validateInputForSharedInput(boolean validSharedInput, boolean validResetPassword,
      boolean validConfirmResetPassword) {
    boolean ok = validSharedInput;
    if (mode == Mode.RECOVERY_RESET) {
      ok = ok && validResetPassword && validConfirmResetPassword;
    }

    enableContinueButton(ok);
  }

  /**
   * Precondition: the mode must be VERIFICATION, RECOVERY or RECOVERY_RESET, and any other mode
   * throws.
   */
  private void validateSharedInput() {
    int errorId;
    switch (mode) {
      case VERIFICATION:
      case RECOVERY_RESET:
        errorId = R.string.validation_missing;
        break;
      case RECOVERY:
        errorId = R.string.recovery_email_missing;
        break;
      default:
        throw new IllegalStateException("Invalid mode : " + mode);
    }

    boolean validInput = isValidSharedInput();

    // Shows the mode's error only when the input is non-empty and invalid; otherwise 0 clears it.
    callback.setSharedInputValidationError(validInput || TextUtils.isEmpty(sharedInput) ? 0 : errorId);

    validateInputForSharedInput(validInput, isValidResetPassword(), isValidConfirmResetPassword());
  }

  /**
   * Modes that have no shared input return false.
   */
  private boolean isValidSharedInput() {
    boolean validSharedInput = false;
    switch (mode) {
      case VERIFICATION:
      case RECOVERY_RESET:
        validSharedInput = isValidVerification();
        break;
      case RECOVERY:
        validSharedInput = isValidRecovery();
        break;
    }
    return validSharedInput;
  }

  private boolean isValidRecovery() {
    return !TextUtils.isEmpty(sharedInput) && emailMatcher.reset(getServerFormattedEmail(sharedInput)).matches();
  }

  /**
   * Codes are checked only for presence; no format is enforced here.
   */
  private boolean isValidVerification() {
    return !TextUtils.isEmpty(sharedInput);
  }

  private void validateResetPassword() {
    boolean validResetPassword = isValidResetPassword();

    int errorId = 0;
    if (!validResetPassword && !TextUtils.isEmpty(resetPassword)) {
      errorId = R.string.password_invalid;
    }
    callback.setResetPasswordValidationError(errorId);

    validateInputForSharedInput(isValidSharedInput(), validResetPassword, isValidConfirmResetPassword());
  }

  /**
   * Returns true outside RECOVERY_RESET so the reset fields never block continue on other screens.
   * In RECOVERY_RESET the new password must match the same pattern as sign up.
   */
  private boolean isValidResetPassword() {
    return mode != Mode.RECOVERY_RESET
        || !TextUtils.isEmpty(resetPassword) && passwordMatcher.reset(resetPassword).matches();
  }

  private void validateConfirmResetPassword() {
    boolean validConfirmResetPassword = isValidConfirmResetPassword();

    int errorId = 0;
    if (!validConfirmResetPassword && !TextUtils.isEmpty(confirmResetPassword)) {
      errorId = R.string.confirm_password_invalid;
    }
    callback.setConfirmResetPasswordValidationError(errorId);

    validateInputForSharedInput(isValidSharedInput(), isValidResetPassword(), validConfirmResetPassword);
  }

  private boolean isValidConfirmResetPassword() {
    return mode != Mode.RECOVERY_RESET
        || !TextUtils.isEmpty(resetPassword)
        && !TextUtils.isEmpty(confirmResetPassword)
        && confirmResetPassword.equals(resetPassword);
  }

  /**
   * A false argument hides the button instead of disabling it, and in SPLASH the button is always
   * hidden whatever the input.
   */
  private void enableContinueButton(boolean enabled) {
    if (!enabled || mode == Mode.SPLASH) {
      callback.hideContinueButton();
    } else {
      callback.enableContinueButton();
    }
  }

  /**
   * Returns the email in lower case for server calls and email validation.
   */
  private String getServerFormattedEmail(String email) {
    // Null and empty strings come back unchanged, so toLowerCase is never called on null.
    return !TextUtils.isEmpty(email) ? email.toLowerCase() : email;
  }

  /**
   * setMode switches to ERROR when the datastore is not initialized; neither continueClicked nor
   * backClicked acts on it.
   */
  public enum Mode {
    SPLASH,
    LOGIN,
    SIGNUP,
    VERIFICATION,
    RECOVERY,
    RECOVERY_RESET,
    ERROR
  }

  public String getEmail() {
    return email;
  }

  /**
   * Each text setter stores its value and revalidates at once, which updates the field error and
   * the continue button.
   */
  public void setEmail(String email) {
    this.email = email;

    validateEmail();
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;

    validatePassword();
  }

  public String getConfirmPassword() {
    return confirmPassword;
  }

  public void setConfirmPassword(String confirmPassword) {
    this.confirmPassword = confirmPassword;

    validateConfirmPassword();
  }

  public boolean isTermsConditionsAcknowledged() {
    return termsConditionsAcknowledged;
  }

  /**
   * Toggling the checkbox rechecks all three login inputs, since acceptance changes the result in
   * SIGNUP.
   */
  public void setTermsConditionsAcknowledged(boolean termsConditionsAcknowledged) {
    this.termsConditionsAcknowledged = termsConditionsAcknowledged;

    validateInputForLogin(isValidEmail(), isValidPassword(), isValidConfirmPassword());
  }

  /**
   * Allowed only in the modes validateSharedInput handles, which throws otherwise.
   */
  public void setSharedInput(String verificationCode) {
    this.sharedInput = verificationCode;

    validateSharedInput();
  }

  public void setResetPassword(String resetPassword) {
    this.resetPassword = resetPassword;

    validateResetPassword();
  }

  public void setConfirmResetPassword(String confirmResetPassword) {
    this.confirmResetPassword = confirmResetPassword;

    validateConfirmResetPassword();
  }

  /**
   * Tells the view that verification was opened automatically rather than by a user action.
   */
  public boolean isAutoNavToVerification() {
    return autoNavToVerification;
  }
}
