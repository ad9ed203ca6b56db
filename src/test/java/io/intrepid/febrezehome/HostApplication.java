package io.intrepid.febrezehome;

import androidkeystore.AndroidKeyStoreStandIn;

/**
 * The host's part for tests and the start example: Android provides its "AndroidKeyStore" before the
 * app starts, so the stand-in is registered here before FebrezeHomeApplication runs.
 */
public class HostApplication extends FebrezeHomeApplication {

    @Override
    public void onCreate() {
        AndroidKeyStoreStandIn.install();
        super.onCreate();
    }
}
