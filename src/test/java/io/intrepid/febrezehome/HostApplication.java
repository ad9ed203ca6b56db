package io.intrepid.febrezehome;

import androidkeystore.AndroidKeyStoreStandIn;
import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * The host's part for tests and the start example: Android provides its "AndroidKeyStore" before the
 * app starts, so the stand-in is registered here before FebrezeHomeApplication runs. Each test starts
 * as a fresh process would: ButterKnife's click debounce, re-enabled by a main-looper task that an
 * earlier test may have dropped, starts enabled.
 */
public class HostApplication extends FebrezeHomeApplication {

    @Override
    public void onCreate() {
        AndroidKeyStoreStandIn.install();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
