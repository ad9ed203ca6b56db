// Stand-in for com.crashlytics.android.Crashlytics (crashlytics, not served): a logged exception goes
// to the device log instead of a crash-report service.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
