/*
 * Screen for changing the account password, where the activity acts as a passive view. Each
 * keystroke in the three fields, and focus changes of the new-password field, are forwarded to
 * ChangePasswordPresenter. The presenter decides the outcome and calls back to enable or hide the
 * continue button, set field errors, toggle the password-rules panel, logo and spinner, and show
 * dialogs. A global layout listener estimates whether the soft keyboard is open and reports that
 * to the presenter as well. The logout confirmation's OK leads to presenter.confirmLogout, and
 * moveToLoginActivity opens the sign-up screen.
 */
package io.intrepid.febrezehome.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.presenters.ChangePasswordPresenter;
import io.intrepid.febrezehome.utils.CustomAnimationUtils;
import io.intrepid.febrezehome.utils.TextChangeListener;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordPresenter.ChangePasswordCallbacks {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.continue_btn)
    TextView continueButton;

    @InjectView(R.id.container)
    RelativeLayout container;

    @InjectView(R.id.current_password_input)
    EditText currentPasswordInput;

    @InjectView(R.id.password_textinputlayout)
    TextInputLayout passwordTextInputLayout;

    @InjectView(R.id.password_input)
    EditText passwordInput;

    @InjectView(R.id.confirm_password_textinputlayout)
    TextInputLayout confirmPasswordTextInputLayout;

    @InjectView(R.id.confirm_password_input)
    EditText confirmPasswordInput;

    @InjectView(R.id.password_rules_container)
    View passwordRulesLayout;

    @InjectView(R.id.febreze_logo)
    ImageView febrezeLogo;

    @InjectView(R.id.busy)
    View busyView;

    /**
     * Created in onCreate before any listener is attached, since every text, focus and layout
     * callback calls into it.
     */
    private ChangePasswordPresenter presenter;

    /**
     * Loaded once and reused so their in-progress state can be checked before starting another
     * show or hide.
     */
    private Animation showPasswordRulesAnim;
    private Animation hidePasswordRulesAnim;

    public static void start(Context context) {
        Intent starter = new Intent(context, ChangePasswordActivity.class);

        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.inject(this);

        // An empty title keeps the toolbar free of text, and the up arrow is turned off, so this
        // screen has no toolbar back navigation.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // getDeviceDatastore depends on the Realm opened in super.onCreate, so this must follow
        // that call; the user datastore is a static application field.
        presenter = new ChangePasswordPresenter(getDeviceDatastore(), FebrezeHomeApplication.userDatastore, this);

        // Animations must exist before the focus and layout listeners can ask to show or hide the
        // rules panel.
        initPasswordRulesLayoutAnimations();

        initKeyboardVisibilityListener();

        currentPasswordInput.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the field's full current text on every change, so the presenter always
                // holds the latest value rather than a diff.
                presenter.setOldPassword(currentPasswordInput.getText().toString());
            }
        });

        passwordInput.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setPassword(passwordInput.getText().toString());
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setConfirmPassword(confirmPasswordInput.getText().toString());
            }
        });

        // Only the new-password field reports focus changes; the current and confirm fields do
        // not.
        View.OnFocusChangeListener passwordInputFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                presenter.passwordInputFocusChanged(hasFocus);
            }
        };
        passwordInput.setOnFocusChangeListener(passwordInputFocusChangeListener);
    }

    private void initKeyboardVisibilityListener() {

        // Fires on every layout pass, so the presenter may receive the same keyboard state many
        // times in a row.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                container.getWindowVisibleDisplayFrame(r);

                // For example, a root height of 1920 px with a visible frame of 1100 px gives 820
                // px. If min_keyboard_height were 300 px, that counts as keyboard open. The
                // threshold keeps small gaps, such as the status bar, from counting as a keyboard.
                int heightDiff = container.getRootView().getHeight() - r.height();
                int minKeyboardHeightPixels = getResources().getDimensionPixelSize(R.dimen.min_keyboard_height);
                presenter.keyboardVisibilityChanged(heightDiff > minKeyboardHeightPixels);
            }
        });
    }

    private void initPasswordRulesLayoutAnimations() {
        showPasswordRulesAnim = AnimationUtils.loadAnimation(this, R.anim.show_password_rules_animation);
        // Setting VISIBLE when the animation starts makes the panel appear as it animates in, and
        // lets isPasswordRulesLayoutVisible report true from that moment.
        showPasswordRulesAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                passwordRulesLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hidePasswordRulesAnim = AnimationUtils.loadAnimation(this, R.anim.hide_password_rules_animation);
        // INVISIBLE is applied only at the end so the hide can be seen. INVISIBLE rather than GONE
        // keeps the panel's space in the layout.
        hidePasswordRulesAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                passwordRulesLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @OnClick(R.id.continue_btn)
    public void continueClicked() {
        presenter.continueClicked();
    }

    @Override
    public void enableContinueButton() {
        // Sets both visibility and enabled state, because hideContinueButton clears both.
        continueButton.setVisibility(View.VISIBLE);
        continueButton.setEnabled(true);
    }

    @Override
    public void hideContinueButton() {
        // Also disables the button, so a later disable-only call keeps it unclickable until
        // enableContinueButton runs.
        continueButton.setVisibility(View.GONE);
        disableContinueButton();
    }

    @Override
    public void disableContinueButton() {
        // Leaves visibility unchanged, so a shown button stays on screen but greyed out.
        continueButton.setEnabled(false);
    }

    @Override
    public void displayErrorMessageDialog(int messageId) {
        displayDialog(R.string.error, messageId, null);
    }

    @Override
    public void setPasswordValidationError(int messageId) {
        showErrorForField(messageId, passwordTextInputLayout);
    }

    @Override
    public void setConfirmPasswordValidationError(int messageId) {
        showErrorForField(messageId, confirmPasswordTextInputLayout);
    }

    /**
     * A messageId of 0 means no error: the text is set to null and error display is turned off.
     * Any other id shows that string under the field, e.g. setPasswordValidationError(0) clears
     * the new-password error.
     */
    public void showErrorForField(int messageId, TextInputLayout textInputLayout) {
        String errorMsg = null;

        if (messageId != 0) {
            errorMsg = getResources().getString(messageId);
        }

        textInputLayout.setError(errorMsg);
        textInputLayout.setErrorEnabled(messageId != 0);
    }

    @Override
    public void showPasswordRulesLayout() {
        // The show animation sets VISIBLE as soon as it starts, so the visibility check blocks a
        // second show. A running hide still leaves the layout VISIBLE, so it is replaced here.
        if (!isPasswordRulesLayoutVisible() || CustomAnimationUtils.isAnimationInProgress(hidePasswordRulesAnim)) {
            // A show already running is left alone; otherwise any running hide is cancelled before
            // the show starts on the same view.
            if (!CustomAnimationUtils.isAnimationInProgress(showPasswordRulesAnim)) {
                hidePasswordRulesAnim.cancel();
                passwordRulesLayout.startAnimation(showPasswordRulesAnim);
            }
        }
    }

    @Override
    public void hidePasswordRulesLayout() {
        // Because a running show has already set VISIBLE, a hide request can replace it; a hide
        // already running is not restarted.
        if (isPasswordRulesLayoutVisible()) {
            if (!CustomAnimationUtils.isAnimationInProgress(hidePasswordRulesAnim)) {
                passwordRulesLayout.startAnimation(hidePasswordRulesAnim);
            }
        }
    }

    private boolean isPasswordRulesLayoutVisible() {
        return passwordRulesLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void displayLogOutConfirmation() {
        // Only the OK button of this dialog calls presenter.confirmLogout.
        displayDialog(R.string.password_updated_title, R.string.logged_out_confirmation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.confirmLogout();
            }
        });
    }

    /**
     * A single neutral button is used; a null listener just dismisses the dialog, as in
     * displayErrorMessageDialog.
     */
    private void displayDialog(@StringRes int titleResID, @StringRes int messageResId, DialogInterface.OnClickListener neutralButtonListener) {
        new AlertDialog.Builder(this)
                .setTitle(titleResID)
                .setMessage(messageResId)
                .setNeutralButton(R.string.button_ok, neutralButtonListener)
                .create()
                .show();
    }

    @Override
    public void moveToLoginActivity() {
        SignUpActivity.startAndClearAllActivities(this);
    }

    @Override
    public void showLoadingSpinner() {
        this.busyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingSpinner() {
        this.busyView.setVisibility(View.GONE);
    }

    @Override
    public void hideLogo() {
        febrezeLogo.setVisibility(View.GONE);
    }

    @Override
    public void showLogo() {
        febrezeLogo.setVisibility(View.VISIBLE);
    }
}
