/*
 * Connects a SignUpActivity to its laid-out views: inject looks up each view by resource id in
 * `source`, casts it to the field's type and stores it on the target, and routes clicks and check
 * changes on some of those views to the target's handler methods. reset clears the same fields
 * when the views are released. inject must run after the layout exists and before the activity
 * touches any of these fields, because every lookup is mandatory and fails at once if the id is
 * absent.
 */
package io.intrepid.febrezehome.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;

/**
 * Generic over subclasses of SignUpActivity, so one injector serves the activity and anything
 * extending it, writing package-private fields directly.
 */
public class SignUpActivity$$ViewInjector<T extends SignUpActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws if the id is not in `source`; the quoted text names the field or
   * method being bound so that failure points at the right binding. One `view` local is reused for
   * every lookup, so each listener must be attached before the next lookup overwrites it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The continue button is bound both as a field and as a click target, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.continue_btn, "field 'continueButton' and method 'onContinueButtonClick'");
    target.continueButton = finder.castView(view, R.id.continue_btn, "field 'continueButton'");
    // DebouncingOnClickListener drops clicks that come before its posted re-enable runs, so a
    // quick double tap calls onContinueButtonClick once, not twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onContinueButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.login_signup_btns_container, "field 'loginSignupBtnsContainer'");
    target.loginSignupBtnsContainer = finder.castView(view, R.id.login_signup_btns_container, "field 'loginSignupBtnsContainer'");
    view = finder.findRequiredView(source, R.id.febreze_logo, "field 'febrezeLogo'");
    target.febrezeLogo = finder.castView(view, R.id.febreze_logo, "field 'febrezeLogo'");
    // busySpinner is declared as a plain View, so no cast is needed. The same holds for
    // loginContainer, passwordRulesLayout, sharedInputContainer and messageSubtitle.
    view = finder.findRequiredView(source, R.id.busy, "field 'busySpinner'");
    target.busySpinner = view;
    view = finder.findRequiredView(source, R.id.login_form_container, "field 'loginContainer'");
    target.loginContainer = view;
    view = finder.findRequiredView(source, R.id.email_textinputlayout, "field 'emailTextInputLayout'");
    target.emailTextInputLayout = finder.castView(view, R.id.email_textinputlayout, "field 'emailTextInputLayout'");
    view = finder.findRequiredView(source, R.id.email_input, "field 'emailInput'");
    target.emailInput = finder.castView(view, R.id.email_input, "field 'emailInput'");
    view = finder.findRequiredView(source, R.id.password_textinputlayout, "field 'passwordTextInputLayout'");
    target.passwordTextInputLayout = finder.castView(view, R.id.password_textinputlayout, "field 'passwordTextInputLayout'");
    view = finder.findRequiredView(source, R.id.password_input, "field 'passwordInput'");
    target.passwordInput = finder.castView(view, R.id.password_input, "field 'passwordInput'");
    view = finder.findRequiredView(source, R.id.confirm_password_textinputlayout, "field 'confirmPasswordTextInputLayout'");
    target.confirmPasswordTextInputLayout = finder.castView(view, R.id.confirm_password_textinputlayout, "field 'confirmPasswordTextInputLayout'");
    view = finder.findRequiredView(source, R.id.confirm_password_input, "field 'confirmPasswordInput'");
    target.confirmPasswordInput = finder.castView(view, R.id.confirm_password_input, "field 'confirmPasswordInput'");
    view = finder.findRequiredView(source, R.id.password_rules_container, "field 'passwordRulesLayout'");
    target.passwordRulesLayout = view;
    view = finder.findRequiredView(source, R.id.forgot_password_btn, "field 'forgotPasswordBtn' and method 'onForgotPasswordClick'");
    target.forgotPasswordBtn = finder.castView(view, R.id.forgot_password_btn, "field 'forgotPasswordBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onForgotPasswordClick();
        }
      });
    // The terms checkbox fires on every checked-state change, whether from a user tap or from
    // setChecked in code.
    view = finder.findRequiredView(source, R.id.terms_conditions_checkBox, "field 'termsConditionsButton' and method 'onTermsConditionsCheck'");
    target.termsConditionsButton = finder.castView(view, R.id.terms_conditions_checkBox, "field 'termsConditionsButton'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // Both the button and the new state are ignored; onTermsConditionsCheck reads isChecked
        // from the bound field instead.
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onTermsConditionsCheck();
        }
      });
    view = finder.findRequiredView(source, R.id.pg_privacy_text, "field 'pgPrivacyTextView'");
    target.pgPrivacyTextView = finder.castView(view, R.id.pg_privacy_text, "field 'pgPrivacyTextView'");
    view = finder.findRequiredView(source, R.id.shared_input_container, "field 'sharedInputContainer'");
    target.sharedInputContainer = view;
    view = finder.findRequiredView(source, R.id.message_main, "field 'messageText'");
    target.messageText = finder.castView(view, R.id.message_main, "field 'messageText'");
    view = finder.findRequiredView(source, R.id.message_sub, "field 'messageSubtitle'");
    target.messageSubtitle = view;
    view = finder.findRequiredView(source, R.id.shared_input_textinputlayout, "field 'sharedTextInputLayout'");
    target.sharedTextInputLayout = finder.castView(view, R.id.shared_input_textinputlayout, "field 'sharedTextInputLayout'");
    view = finder.findRequiredView(source, R.id.shared_input_edittext, "field 'sharedInput'");
    target.sharedInput = finder.castView(view, R.id.shared_input_edittext, "field 'sharedInput'");
    view = finder.findRequiredView(source, R.id.input_instruction, "field 'sharedInputInstructionView'");
    target.sharedInputInstructionView = finder.castView(view, R.id.input_instruction, "field 'sharedInputInstructionView'");
    view = finder.findRequiredView(source, R.id.reset_password_textinputlayout, "field 'resetPasswordTextInputLayout'");
    target.resetPasswordTextInputLayout = finder.castView(view, R.id.reset_password_textinputlayout, "field 'resetPasswordTextInputLayout'");
    view = finder.findRequiredView(source, R.id.reset_password_input, "field 'resetPasswordInput'");
    target.resetPasswordInput = finder.castView(view, R.id.reset_password_input, "field 'resetPasswordInput'");
    view = finder.findRequiredView(source, R.id.confirm_reset_password_textinputlayout, "field 'confirmResetPasswordTextInputLayout'");
    target.confirmResetPasswordTextInputLayout = finder.castView(view, R.id.confirm_reset_password_textinputlayout, "field 'confirmResetPasswordTextInputLayout'");
    view = finder.findRequiredView(source, R.id.confirm_reset_password_input, "field 'confirmResetPasswordInput'");
    target.confirmResetPasswordInput = finder.castView(view, R.id.confirm_reset_password_input, "field 'confirmResetPasswordInput'");
    // The login and sign-up buttons get click handlers but no field, so reset has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, R.id.login_btn, "method 'onLoginButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLoginButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.sign_up_btn, "method 'onSignupButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSignupButtonClick();
        }
      });
  }

  /**
   * Only nulls the field references; listeners set in inject stay on the views and still hold the
   * target.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.continueButton = null;
    target.container = null;
    target.loginSignupBtnsContainer = null;
    target.febrezeLogo = null;
    target.busySpinner = null;
    target.loginContainer = null;
    target.emailTextInputLayout = null;
    target.emailInput = null;
    target.passwordTextInputLayout = null;
    target.passwordInput = null;
    target.confirmPasswordTextInputLayout = null;
    target.confirmPasswordInput = null;
    target.passwordRulesLayout = null;
    target.forgotPasswordBtn = null;
    target.termsConditionsButton = null;
    target.pgPrivacyTextView = null;
    target.sharedInputContainer = null;
    target.messageText = null;
    target.messageSubtitle = null;
    target.sharedTextInputLayout = null;
    target.sharedInput = null;
    target.sharedInputInstructionView = null;
    target.resetPasswordTextInputLayout = null;
    target.resetPasswordInput = null;
    target.confirmResetPasswordTextInputLayout = null;
    target.confirmResetPasswordInput = null;
  }
}
