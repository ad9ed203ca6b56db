/*
 * Generated Butter Knife binder that assigns each injected view field of ChangePasswordActivity
 * from the inflated layout and routes continue-button clicks to continueClicked. Every lookup uses
 * findRequiredView, so an id missing from the layout throws, and the quoted description names the
 * field or method involved. reset nulls the same fields. Adding, renaming or retyping an
 * @InjectView field in the activity requires this binder to be regenerated rather than edited.
 */
package io.intrepid.febrezehome.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;

// Generated code from Butter Knife. Do not modify!
public class ChangePasswordActivity$$ViewInjector<T extends io.intrepid.febrezehome.activity.ChangePasswordActivity> implements ButterKnife.Injector<T> {
  /**
   * For each view it finds the view by id, casts it to the field's declared type, then assigns the
   * field. The target's fields must therefore be non-private and match the layout's view types.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.continue_btn, "field 'continueButton' and method 'continueClicked'");
    target.continueButton = finder.castView(view, R.id.continue_btn, "field 'continueButton'");
    // The debouncing listener drops a click that arrives before its previous click has been
    // released, so a quick double tap calls continueClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.continueClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.current_password_input, "field 'currentPasswordInput'");
    target.currentPasswordInput = finder.castView(view, R.id.current_password_input, "field 'currentPasswordInput'");
    view = finder.findRequiredView(source, R.id.password_textinputlayout, "field 'passwordTextInputLayout'");
    target.passwordTextInputLayout = finder.castView(view, R.id.password_textinputlayout, "field 'passwordTextInputLayout'");
    view = finder.findRequiredView(source, R.id.password_input, "field 'passwordInput'");
    target.passwordInput = finder.castView(view, R.id.password_input, "field 'passwordInput'");
    view = finder.findRequiredView(source, R.id.confirm_password_textinputlayout, "field 'confirmPasswordTextInputLayout'");
    target.confirmPasswordTextInputLayout = finder.castView(view, R.id.confirm_password_textinputlayout, "field 'confirmPasswordTextInputLayout'");
    view = finder.findRequiredView(source, R.id.confirm_password_input, "field 'confirmPasswordInput'");
    target.confirmPasswordInput = finder.castView(view, R.id.confirm_password_input, "field 'confirmPasswordInput'");
    view = finder.findRequiredView(source, R.id.password_rules_container, "field 'passwordRulesLayout'");
    // passwordRulesLayout and busyView are declared as plain View, so the found view is assigned
    // without a cast check.
    target.passwordRulesLayout = view;
    view = finder.findRequiredView(source, R.id.febreze_logo, "field 'febrezeLogo'");
    target.febrezeLogo = finder.castView(view, R.id.febreze_logo, "field 'febrezeLogo'");
    view = finder.findRequiredView(source, R.id.busy, "field 'busyView'");
    target.busyView = view;
  }

  /**
   * Clears the field references only. The click listener set during inject stays on the continue
   * button.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.continueButton = null;
    target.container = null;
    target.currentPasswordInput = null;
    target.passwordTextInputLayout = null;
    target.passwordInput = null;
    target.confirmPasswordTextInputLayout = null;
    target.confirmPasswordInput = null;
    target.passwordRulesLayout = null;
    target.febrezeLogo = null;
    target.busyView = null;
  }
}
