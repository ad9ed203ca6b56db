// Stand-in for com.caltanix.sdk.Utils (the Nest client library, not served): builds the slash-joined
// Firebase paths CameraSetter writes to.
package com.caltanix.sdk;

import android.support.annotation.NonNull;

final class Utils {

    private Utils() {
    }

    static final class PathBuilder {
        private final StringBuilder mBuilder = new StringBuilder();

        PathBuilder append(@NonNull String element) {
            mBuilder.append('/').append(element);
            return this;
        }

        String build() {
            return mBuilder.toString();
        }
    }
}
