/*
 * View operations shared by password-entry presenters: logo toggling for keyboard visibility,
 * per-field error resource ids, the continue button's hidden, enabled and disabled states, and the
 * password rules panel, plus the spinner methods inherited from RxUtils.SpinnerCallbacks.
 */
package io.intrepid.febrezehome.presenters;

import io.intrepid.febrezehome.utils.RxUtils;

public interface ConfirmPasswordPresenterCallbacks extends RxUtils.SpinnerCallbacks {
    void showLogo();
    void hideLogo();
    void setPasswordValidationError(int errorMessageResourceId);
    void setConfirmPasswordValidationError(int errorMessageResourceId);
    void hideContinueButton();
    void enableContinueButton();
    void disableContinueButton();
    void showPasswordRulesLayout();
    void hidePasswordRulesLayout();
}
