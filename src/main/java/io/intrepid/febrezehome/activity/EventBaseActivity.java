package io.intrepid.febrezehome.activity;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.event.ToastErrorEvent;

/**
 * An activity that receives bus events while started: it registers in onStart and unregisters in
 * onStop. Subclasses add their own onEvent methods.
 */
public class EventBaseActivity extends BaseActivity {

    @Override
    protected void onStart() {
        super.onStart();
        FebrezeHomeApplication.bus.register(this);
    }

    @Override
    protected void onStop() {
        FebrezeHomeApplication.bus.unregister(this);
        super.onStop();
    }

    /**
     * ToastErrorEvent may be posted from background callbacks, so it is shown on the main thread.
     */
    public void onEventMainThread(ToastErrorEvent event) {
        showToast(getString(event.getStringId()));
    }
}
