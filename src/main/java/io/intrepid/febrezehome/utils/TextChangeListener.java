package io.intrepid.febrezehome.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher where only onTextChanged needs overriding.
 */
public abstract class TextChangeListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
