package io.intrepid.febrezehome.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import io.intrepid.febrezehome.FebrezeHomeApplication;

/**
 * Provides base versions of child Fragment lifecycle methods.  The intent here is to do cross-
 * cutting things (e.g. like registering things) automatically so that individual child Fragments
 * don't have to.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (isStickyAvailable()) {
            FebrezeHomeApplication.bus.registerSticky(this);
        } else {
            FebrezeHomeApplication.bus.register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        FebrezeHomeApplication.bus.unregister(this);
        super.onStop();
    }

    /**
     * Overridden by the child class if the Fragment wishes to register for sticky events, so that
     * the most recent sticky event on the event bus is delivered after the Fragment is started.
     */
    protected boolean isStickyAvailable() {
        return false;
    }
}
