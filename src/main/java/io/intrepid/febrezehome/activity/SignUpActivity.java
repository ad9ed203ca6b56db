/*
 * Runs the whole pre-login flow in one layout: splash buttons, login, signup, verification code,
 * password recovery and recovery reset, each shown by switching sections of the layout on or off.
 * The activity makes no decisions of its own; it forwards every text change, click, keyboard
 * action, focus change and keyboard visibility change to LoginPresenter. The presenter answers
 * through the LoginPresenterCallbacks methods, chiefly onModeSet, which picks the visible sections
 * and calls a setup helper that reconfigures the shared widgets for that mode. Views are injected
 * in onCreate before any listener is attached, and onCreate ends by entering SPLASH mode. Each
 * onResume asks the presenter to log in if an account is already set, and onLoginSuccess moves to
 * RoomActivity in a fresh task.
 */
package io.intrepid.febrezehome.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.presenters.LoginPresenter;
import io.intrepid.febrezehome.utils.CustomAnimationUtils;
import io.intrepid.febrezehome.utils.TextChangeListener;
import io.intrepid.febrezehome.utils.ViewUtils;

/**
 * Views are null until ButterKnife.inject runs in onCreate, while the presenter already exists
 * from field initialization, so view-touching callbacks only work after that point.
 */
public class SignUpActivity extends BaseActivity implements LoginPresenter.LoginPresenterCallbacks {

    // views
    @InjectView(R.id.container) RelativeLayout container;
    /**
     * Shown together with the logo only in SPLASH mode, through setLandingScreenVisibility.
     */
    @InjectView(R.id.login_signup_btns_container) RelativeLayout loginSignupBtnsContainer;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.febreze_logo) ImageView febrezeLogo;
    @InjectView(R.id.busy) View busySpinner;

    // login/signup views
    @InjectView(R.id.login_form_container) View loginContainer;
    @InjectView(R.id.email_textinputlayout) TextInputLayout emailTextInputLayout;
    @InjectView(R.id.email_input) EditText emailInput;
    @InjectView(R.id.password_textinputlayout) TextInputLayout passwordTextInputLayout;
    @InjectView(R.id.password_input) EditText passwordInput;
    @InjectView(R.id.confirm_password_textinputlayout) TextInputLayout confirmPasswordTextInputLayout;
    @InjectView(R.id.confirm_password_input) EditText confirmPasswordInput;
    /**
     * Its VISIBLE state is what isPasswordRulesLayoutVisible reads; the two animations switch it
     * between VISIBLE and INVISIBLE.
     */
    @InjectView(R.id.password_rules_container) View passwordRulesLayout;
    @InjectView(R.id.forgot_password_btn) TextView forgotPasswordBtn;
    @InjectView(R.id.terms_conditions_checkBox) CheckBox termsConditionsButton;
    @InjectView(R.id.pg_privacy_text) TextView pgPrivacyTextView;

    // shared input views
    @InjectView(R.id.shared_input_container) View sharedInputContainer;
    @InjectView(R.id.message_main) TextView messageText;
    @InjectView(R.id.message_sub) View messageSubtitle;
    @InjectView(R.id.shared_input_textinputlayout) TextInputLayout sharedTextInputLayout;
    @InjectView(R.id.shared_input_edittext) EditText sharedInput;
    @InjectView(R.id.input_instruction) TextView sharedInputInstructionView;
    @InjectView(R.id.reset_password_textinputlayout) TextInputLayout resetPasswordTextInputLayout;
    @InjectView(R.id.reset_password_input) EditText resetPasswordInput;
    @InjectView(R.id.confirm_reset_password_textinputlayout) TextInputLayout confirmResetPasswordTextInputLayout;
    @InjectView(R.id.confirm_reset_password_input) EditText confirmResetPasswordInput;

    /**
     * Besides being clicked, its enabled state decides whether the keyboard's enter or action key
     * submits from the three editor-action listeners.
     */
    @InjectView(R.id.continue_btn) TextView continueButton;

    /**
     * Last toast shown, kept so a new message replaces it instead of queuing behind it and so
     * onPause can cancel it; null when nothing is pending.
     */
    private Toast toast;
    /**
     * Receives this activity as its callback target and the application-wide user datastore.
     */
    private LoginPresenter presenter = new LoginPresenter(this, FebrezeHomeApplication.userDatastore);
    /**
     * Both animations are loaded once in onCreate and reused; their listeners change the rules
     * layout's visibility at start or end.
     */
    private Animation showPasswordRulesAnim;
    private Animation hidePasswordRulesAnim;

    /**
     * CLEAR_TASK only takes effect together with NEW_TASK, so the pair leaves this activity as the
     * sole entry in a new task, for example after logging out.
     */
    public static void startAndClearAllActivities(Context context) {
        Intent starter = new Intent(context, SignUpActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listener setup below needs the layout inflated and injected first, so these calls must
        // stay at the top.
        setContentView(R.layout.activity_sign_up);
        ButterKnife.inject(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The up arrow starts hidden because the first mode is SPLASH; onModeSet turns it on or
        // off for every later mode.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // These helpers use injected views, so they must run after ButterKnife.inject.
        initKeyboardVisibilityListener();
        initPasswordRulesLayoutAnimations();
        initTermsConditionsSpannable();
        initPgPrivacyTextSpannable();

        // Each watcher sends the field's full current text to the presenter on every change, so
        // the presenter keeps a copy of every field. setText calls from resetLoginContainerInput
        // also trigger these watchers and send the presenter's own values back.
        emailInput.addTextChangedListener(new TextChangeListener() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setEmail(emailInput.getText().toString());
            }
        });
        passwordInput.addTextChangedListener(new TextChangeListener() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setPassword(passwordInput.getText().toString());
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextChangeListener() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setConfirmPassword(confirmPasswordInput.getText().toString());
            }
        });

        // One field is reused for the verification code and the recovery email; clearing it with
        // setText(null) reports an empty string to the presenter.
        sharedInput.addTextChangedListener(new TextChangeListener() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setSharedInput(sharedInput.getText().toString());
            }
        });

        resetPasswordInput.addTextChangedListener(new TextChangeListener() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setResetPassword(resetPasswordInput.getText().toString());
            }
        });
        confirmResetPasswordInput.addTextChangedListener(new TextChangeListener() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setConfirmResetPassword(confirmResetPasswordInput.getText().toString());
            }
        });

        // IME_NULL covers the enter key, and R.id.login is the action id given in
        // setupLoginScreen. When the continue button is disabled it returns false, so the keyboard
        // keeps its default behaviour.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean consumed;
                if ((id == EditorInfo.IME_NULL || id == R.id.login) && continueButton.isEnabled()) {
                    presenter.continueClicked();
                    consumed = true;
                } else {
                    consumed = false;
                }
                return consumed;
            }
        });
        // R.id.ok matches the action id set in setupSharedInputLabel for every shared-input mode.
        sharedInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                boolean consumed;
                if ((id == EditorInfo.IME_NULL || id == R.id.ok) && continueButton.isEnabled()) {
                    presenter.continueClicked();
                    consumed = true;
                } else {
                    consumed = false;
                }
                return consumed;
            }
        });
        // The last field of the reset form submits on enter or on its own action id, again only
        // while continue is enabled.
        confirmResetPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                boolean consumed;
                if ((id == EditorInfo.IME_NULL || id == R.id.reset) && continueButton.isEnabled()) {
                    presenter.continueClicked();
                    consumed = true;
                } else {
                    consumed = false;
                }
                return consumed;
            }
        });

        // One listener serves both password fields, so the presenter cannot tell which one gained
        // focus; it replies through showPasswordRulesLayout or hidePasswordRulesLayout.
        View.OnFocusChangeListener passwordInputFocusChangeListener = new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                presenter.passwordInputFocusChanged(hasFocus);
            }
        };
        passwordInput.setOnFocusChangeListener(passwordInputFocusChangeListener);
        resetPasswordInput.setOnFocusChangeListener(passwordInputFocusChangeListener);

        // Runs last so that onModeSet finds every view and listener ready; SPLASH hides the
        // continue button and the up arrow.
        presenter.setMode(LoginPresenter.Mode.SPLASH);
    }


    /**
     * A true result means the presenter consumed the press, for example by changing mode; only
     * false falls through to the default behaviour, which finishes the activity.
     */
    @Override public void onBackPressed() {
        if (!presenter.backClicked()) {
            super.onBackPressed();
        }
    }

    /**
     * Runs on every resume, not just the first, so coming back to this screen retries auto-login.
     */
    @Override public void onResume() {
        super.onResume();
        presenter.loginIfUserAccountSet();
    }

    /**
     * Hides the spinner and drops any pending toast so neither is still showing when the user
     * comes back.
     */
    @Override public void onPause() {
        super.onPause();
        hideLoadingSpinner();
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The keyboard is hidden before handling back so it does not stay open over the
                // next mode.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(container.getWindowToken(), 0);

                // Sends the toolbar arrow through the same presenter back logic as the hardware
                // back key.
                onBackPressed();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * These click handlers only forward to the presenter, which replies with a mode change or
     * other callbacks.
     */
    @OnClick(R.id.login_btn) public void onLoginButtonClick() {
        presenter.loginClicked();
    }

    @OnClick(R.id.sign_up_btn) public void onSignupButtonClick() {
        presenter.signupClicked();
    }

    @OnClick(R.id.continue_btn) public void onContinueButtonClick() {
        presenter.continueClicked();
    }

    @OnClick(R.id.forgot_password_btn) public void onForgotPasswordClick() {
        presenter.forgotPasswordClicked();
    }

    /**
     * Reads isChecked from the view instead of the callback argument. It also fires when
     * resetLoginContainerInput calls setChecked.
     */
    @OnCheckedChanged(R.id.terms_conditions_checkBox) public void onTermsConditionsCheck() {
        presenter.setTermsConditionsAcknowledged(termsConditionsButton.isChecked());
    }

    /**
     * Visibility is restored as well because hideContinueButton sets it to GONE.
     */
    @Override public void enableContinueButton() {
        continueButton.setVisibility(View.VISIBLE);
        continueButton.setEnabled(true);
    }

    /**
     * Keeps the current visibility, so the button stays on screen but ignores clicks and keyboard
     * submits.
     */
    @Override public void disableContinueButton() {
        continueButton.setEnabled(false);
    }

    /**
     * Disabling as well as hiding keeps the editor-action checks on isEnabled false while the
     * button is gone.
     */
    @Override public void hideContinueButton() {
        continueButton.setVisibility(View.GONE);
        disableContinueButton();
    }

    /**
     * onModeSet later overrides the logo visibility set here, so only the button container keeps
     * this value.
     */
    private void setLandingScreenVisibility(int visibility) {
        loginSignupBtnsContainer.setVisibility(visibility);
        febrezeLogo.setVisibility(visibility);
    }

    private void goToRoomActivity() {
        Intent intent = new Intent(this, RoomActivity.class);
        // Clearing the task means back from the room screen exits the app instead of returning
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override public void showLoadingSpinner() {
        busySpinner.setVisibility(View.VISIBLE);
    }

    @Override public void hideLoadingSpinner() {
        busySpinner.setVisibility(View.GONE);
    }

    @Override public void hideLogo() {
        febrezeLogo.setVisibility(View.GONE);
    }

    @Override public void showLogo() {
        febrezeLogo.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * The listener fires on every layout pass, so the presenter gets repeated reports, not only
     * changes. For example, a root height of 1920 px and a visible frame of 1100 px give a
     * difference of 820, which counts as shown when the dimension is below 820 px.
     */
    private void initKeyboardVisibilityListener() {
        // The keyboard counts as shown when it shrinks the visible frame by more than the minimum keyboard height
        container.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        Rect r = new Rect();
                        container.getWindowVisibleDisplayFrame(r);
                        // The root view keeps its full height while the visible frame shrinks
                        // under the keyboard, and the gap between them is the keyboard estimate.
                        int heightDiff = container.getRootView().getHeight() - r.height();

                        int minKeyboardHeightPixels = getResources().getDimensionPixelSize(R.dimen.min_keyboard_height);
                        presenter.keyboardVisibilityChanged(heightDiff > minKeyboardHeightPixels);
                    }
                });
    }

    /**
     * The layout is made visible when the show animation starts so it is drawn while animating in.
     * It is set to INVISIBLE, not GONE, when the hide animation ends, so the surrounding layout
     * keeps its space and does not jump.
     */
    private void initPasswordRulesLayoutAnimations() {
        showPasswordRulesAnim = AnimationUtils.loadAnimation(this, R.anim.show_password_rules_animation);
        showPasswordRulesAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
                passwordRulesLayout.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animation animation) {

            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });

        hidePasswordRulesAnim = AnimationUtils.loadAnimation(this, R.anim.hide_password_rules_animation);
        hidePasswordRulesAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                passwordRulesLayout.setVisibility(View.INVISIBLE);
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Clicks on the linked part of the checkbox text go to the presenter, which decides what to
     * open.
     */
    private void initTermsConditionsSpannable() {
        ViewUtils.setEmbeddedClickableSpanOnTextView(this, termsConditionsButton,
                R.string.terms_conditions_acknowledgement,
                R.string.terms_conditions, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        presenter.termsConditionsTextClicked();
                    }
                });
    }

    /**
     * The same linked-text setup for the privacy statement, with its clicks also going to the
     * presenter.
     */
    private void initPgPrivacyTextSpannable() {
        ViewUtils.setEmbeddedClickableSpanOnTextView(this, pgPrivacyTextView,
                R.string.pg_privacy_statement,
                R.string.click_here, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        presenter.pgPrivacyTextClicked();
                    }
                });
    }

    /**
     * When expanded, the login form is anchored below the toolbar and fills the rest of the screen
     * for signup. When collapsed, it drops the anchor and takes a fixed height from resources for
     * login.
     */
    private void setLoginContainerParams(boolean expandContainer) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loginContainer.getLayoutParams();
        if (expandContainer) {
            params.addRule(RelativeLayout.BELOW, toolbar.getId());
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            params.removeRule(RelativeLayout.BELOW);
            params.height = getResources().getDimensionPixelSize(R.dimen.login_container_height);
        }

        loginContainer.setLayoutParams(params);
    }

    /**
     * addRule replaces the existing BELOW anchor, so the container sits under the toolbar when
     * expanded and under the logo otherwise.
     */
    private void setSharedInputContainerParams(boolean expandContainer) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sharedInputContainer.getLayoutParams();
        if (expandContainer) {
            params.addRule(RelativeLayout.BELOW, toolbar.getId());
        } else {
            params.addRule(RelativeLayout.BELOW, febrezeLogo.getId());
        }

        sharedInputContainer.setLayoutParams(params);
    }

    // presenter callbacks
    @Override public void setEmailValidationError(int messageId) {
        // Each validation setter routes a message resource to its own field; 0 clears that field's
        // error.
        showErrorForField(messageId, emailTextInputLayout);
    }

    @Override public void setPasswordValidationError(int messageId) {
        showErrorForField(messageId, passwordTextInputLayout);
    }

    @Override public void setConfirmPasswordValidationError(int messageId) {
        showErrorForField(messageId, confirmPasswordTextInputLayout);
    }

    @Override public void setSharedInputValidationError(int messageId) {
        showErrorForField(messageId, sharedTextInputLayout);
    }

    @Override public void setResetPasswordValidationError(int messageId) {
        showErrorForField(messageId, resetPasswordTextInputLayout);
    }

    @Override public void setConfirmResetPasswordValidationError(int messageId) {
        showErrorForField(messageId, confirmResetPasswordTextInputLayout);
    }


    /**
     * A messageId of 0 clears the message and disables the error state, so the error space
     * collapses. Any other id is resolved to its string and shown under the field.
     */
    public void showErrorForField(int messageId, TextInputLayout textInputLayout) {
        String errorMsg = messageId == 0 ? null : getResources().getString(messageId);
        textInputLayout.setError(errorMsg);
        textInputLayout.setErrorEnabled(messageId != 0);
    }

    @Override public void onLoginSuccess() {
        goToRoomActivity();
    }

    /**
     * Every section starts at its hidden default, and the switch turns on only what the mode
     * needs; the values are applied together afterwards, so any section a mode does not name ends
     * up hidden. The setup helpers run inside the switch, before the visibilities are applied.
     */
    @Override public void onModeSet(LoginPresenter.Mode mode) {
        int splashVisibility = View.GONE;
        int loginVisibility = View.GONE;
        int sharedInputVisibility = View.GONE;
        int sharedInputInstructionVisibility = View.GONE;
        int forgotPasswordVisibility = View.GONE;
        int confirmPasswordVisibility = View.GONE;
        int termsConditionsVisibility = View.GONE;
        int pgPrivacyTextVisibility = View.GONE;
        int inputHintVisibility = View.VISIBLE;
        int resetPasswordVisibility = View.GONE;
        boolean backButtonEnabled = true;
        boolean expandLoginContainer = false;
        boolean expandSharedInputContainer = false;

        switch (mode) {
            case SPLASH:
                splashVisibility = View.VISIBLE;
                hideContinueButton();
                backButtonEnabled = false;
                break;
            case LOGIN:
                loginVisibility = View.VISIBLE;
                forgotPasswordVisibility = View.VISIBLE;
                setupLoginScreen();
                break;
            case SIGNUP:
                loginVisibility = View.VISIBLE;
                confirmPasswordVisibility = View.VISIBLE;
                termsConditionsVisibility = View.VISIBLE;
                pgPrivacyTextVisibility = View.VISIBLE;
                expandLoginContainer = true;
                setupSignupScreen();
                break;
            case VERIFICATION:
                setupVerificationScreen();
                sharedInputVisibility = View.VISIBLE;
                sharedInputInstructionVisibility = View.VISIBLE;
                // The up arrow in verification mode depends on how the presenter reached this
                // mode, as reported by isAutoNavToVerification.
                backButtonEnabled = presenter.isAutoNavToVerification();
                break;
            case RECOVERY:
                setupRecoveryScreen();
                sharedInputVisibility = View.VISIBLE;
                break;
            case RECOVERY_RESET:
                setupRecoveryResetScreen();
                sharedInputVisibility = View.VISIBLE;
                sharedInputInstructionVisibility = View.VISIBLE;
                resetPasswordVisibility = View.VISIBLE;
                expandSharedInputContainer = true;
                break;
            // ERROR shows the shared container but hides its text input, leaving only the message
            // views; no setup helper runs for this mode.
            case ERROR:
                sharedInputVisibility = View.VISIBLE;
                inputHintVisibility = View.GONE;
                break;
        }

        // The keyboard is closed on every mode change, because the focused field may be about to
        // be hidden.
        hideKeyboard();
        setLandingScreenVisibility(splashVisibility);
        getSupportActionBar().setDisplayHomeAsUpEnabled(backButtonEnabled);

        // Login screen
        loginContainer.setVisibility(loginVisibility);
        // Overrides the logo visibility set two lines up. The logo shows in every mode except
        // SIGNUP and RECOVERY_RESET, whose containers are expanded under the toolbar.
        febrezeLogo.setVisibility(expandLoginContainer || expandSharedInputContainer ? View.GONE : View.VISIBLE);

        // Shared input
        sharedTextInputLayout.setVisibility(inputHintVisibility);
        sharedInputContainer.setVisibility(sharedInputVisibility);
        sharedInputInstructionView.setVisibility(sharedInputInstructionVisibility);
        // Both reset password fields share one visibility, so they appear only in RECOVERY_RESET.
        resetPasswordTextInputLayout.setVisibility(resetPasswordVisibility);
        confirmResetPasswordTextInputLayout.setVisibility(resetPasswordVisibility);

        // Login views
        forgotPasswordBtn.setVisibility(forgotPasswordVisibility);

        // Signup views
        confirmPasswordTextInputLayout.setVisibility(confirmPasswordVisibility);
        termsConditionsButton.setVisibility(termsConditionsVisibility);
        pgPrivacyTextView.setVisibility(pgPrivacyTextVisibility);

        // Runs on every mode change; it does nothing when the rules are already hidden or already
        // hiding.
        hidePasswordRulesLayout();
    }

    /**
     * The password key becomes a GO action labelled with the login string, with R.id.login as the
     * id its editor listener checks. Fields are then refilled from the presenter.
     */
    public void setupLoginScreen() {
        setLoginContainerParams(false);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        passwordInput.setImeActionLabel(getString(R.string.login), R.id.login);
        resetLoginContainerInput();
    }

    /**
     * NEXT moves the keyboard on to the confirm-password field instead of submitting.
     */
    public void setupSignupScreen() {
        setLoginContainerParams(true);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordInput.setImeActionLabel(null, R.id.login);
        resetLoginContainerInput();
    }

    /**
     * Uses plain text input for the code, shows the subtitle, and submits from the keyboard with a
     * submit label.
     */
    public void setupVerificationScreen() {
        setSharedInputContainerParams(false);
        sharedTextInputLayout.setHint(getString(R.string.verification_code_input_hint));
        sharedInputInstructionView.setText(R.string.sign_up_verification_instruction);
        messageText.setText(R.string.enter_verification_code);
        messageSubtitle.setVisibility(View.VISIBLE);
        sharedInput.setInputType(InputType.TYPE_CLASS_TEXT);
        setupSharedInputLabel(R.string.submit);
        resetSharedInputContainerInput();
    }

    private void setupRecoveryScreen() {
        setSharedInputContainerParams(false);
        messageText.setText(R.string.recovery_enter_email);
        sharedTextInputLayout.setHint(getString(R.string.email));
        messageSubtitle.setVisibility(View.GONE);
        // The email variation gives the keyboard an email layout for the recovery address.
        sharedInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        setupSharedInputLabel(R.string.submit);
        resetSharedInputContainerInput();
    }

    private void setupRecoveryResetScreen() {
        setSharedInputContainerParams(true);
        sharedTextInputLayout.setHint(getString(R.string.verification_code_input_hint));
        sharedInputInstructionView.setText(R.string.log_in_recovery_reset_instruction);
        messageSubtitle.setVisibility(View.GONE);
        sharedInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Passing 0 gives a NEXT action with no label, so the keyboard moves from the code to the
        // new password fields.
        setupSharedInputLabel(0);
        resetSharedInputContainerInput();
    }

    /**
     * Any positive resource id counts as a label. The action id is always R.id.ok, which the
     * shared input's editor listener checks.
     */
    public void setupSharedInputLabel(int labelId) {
        // with a label, show it as the keyboard's "go" action; without one, move on to the next field
        sharedInput.setImeOptions(labelId > 0 ? EditorInfo.IME_ACTION_GO : EditorInfo.IME_ACTION_NEXT);
        sharedInput.setImeActionLabel(labelId > 0 ? getString(labelId) : null, R.id.ok);
    }

    private boolean isPasswordRulesLayoutVisible() {
        return passwordRulesLayout.getVisibility() == View.VISIBLE;
    }


    /**
     * Values come back from the presenter, so switching between login and signup keeps what the
     * user typed.
     */
    private void resetLoginContainerInput() {
        emailInput.setText(presenter.getEmail());
        passwordInput.setText(presenter.getPassword());
        confirmPasswordInput.setText(presenter.getConfirmPassword());
        termsConditionsButton.setChecked(presenter.isTermsConditionsAcknowledged());
    }

    /**
     * Clears all three shared-input fields and puts focus on the first one for the new mode.
     */
    private void resetSharedInputContainerInput() {
        sharedInput.setText(null);
        resetPasswordInput.setText(null);
        confirmResetPasswordInput.setText(null);
        sharedInput.requestFocus();
    }

    /**
     * Cancels the previous toast so back-to-back messages replace each other instead of queuing.
     */
    @Override
    public void emitToastMessage(String errorMessage) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, errorMessage, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void emitToastMessage(int stringResource) {
        // Resolves the resource and reuses the String overload, so the same replace-and-show
        // handling applies.
        emitToastMessage(getString(stringResource));
    }

    /**
     * formatArgs fill the resource's format placeholders before the text goes into the main
     * message view.
     */
    @Override public void showMessage(int resId, Object... formatArgs) {
        messageText.setText(getString(resId, formatArgs));
    }

    /**
     * Delegates to the inherited web view helper.
     */
    @Override public void openLegalDetailsUrl(String url) {
        openUrlInWebView(url);
    }

    /**
     * The show animation's start listener is what sets the layout to VISIBLE; cancel stops any
     * running hide so it cannot end by setting INVISIBLE after the show.
     */
    @Override
    public void showPasswordRulesLayout() {
        // Skips the animation when the rules are already visible or mid-show, so repeated focus
        // callbacks do not restart it. A running hide still leaves the layout VISIBLE, so it is
        // replaced here.
        if ((!isPasswordRulesLayoutVisible() || CustomAnimationUtils.isAnimationInProgress(hidePasswordRulesAnim))
                && !CustomAnimationUtils.isAnimationInProgress(showPasswordRulesAnim)) {
            hidePasswordRulesAnim.cancel();
            passwordRulesLayout.startAnimation(showPasswordRulesAnim);
        }
    }

    /**
     * A running show animation has already set the layout to VISIBLE, so this check passes during
     * a show and the hide replaces it. A hide that is already running is left to finish.
     */
    @Override
    public void hidePasswordRulesLayout() {
        if (isPasswordRulesLayoutVisible() && !CustomAnimationUtils.isAnimationInProgress(hidePasswordRulesAnim)) {
            passwordRulesLayout.startAnimation(hidePasswordRulesAnim);
        }
    }

}
