package io.intrepid.febrezehome.presenters;

import android.support.annotation.StringRes;

/**
 * Errors arrive as string resource ids, so the receiver resolves the text itself.
 */
public interface ErrorMessageCallbacks {

  /**
   * Callback for handling server error messages.
   *
   * @param resId string resource ID of the error message
   * @param errorParams optional parameters
   */
  void onErrorMessage(@StringRes int resId, String... errorParams);
}
