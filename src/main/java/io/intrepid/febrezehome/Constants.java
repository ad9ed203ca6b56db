package io.intrepid.febrezehome;

import java.util.concurrent.TimeUnit;

/**
 * App-wide constants. Device attribute names live in DeviceUtils.Constants.
 */
public class Constants {

    /**
     * How long logins stay refused after LoginPresenter.MAX_LOGIN_FAILURES failures in a row.
     */
    public static final long LOCKOUT_TIME_MS = TimeUnit.MINUTES.toMillis(5);
}
