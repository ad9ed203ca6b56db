/*
 * Carries one Android string resource id, held in a final field marked @StringRes so it cannot
 * change after construction.
 */
package io.intrepid.febrezehome.event;

import android.support.annotation.StringRes;

public class ToastErrorEvent {

    final @StringRes int stringId;

    public ToastErrorEvent(int stringId) {
        this.stringId = stringId;
    }

    public int getStringId() {
        return stringId;
    }
}
