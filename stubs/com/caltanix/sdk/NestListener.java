// Stand-in for com.caltanix.sdk.NestListener (the Nest client library, not served): the listener
// MetadataValueListener passes updates to.
package com.caltanix.sdk;

import android.support.annotation.NonNull;

public interface NestListener {

    interface MetadataListener extends NestListener {
        void onUpdate(@NonNull Metadata metadata);
    }
}
