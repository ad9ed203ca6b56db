// Stand-in for com.caltanix.sdk.Callback (the Nest client library, not served): the outcome of a write.
package com.caltanix.sdk;

import android.support.annotation.NonNull;

public interface Callback {
    void onSuccess();

    void onFailure(@NonNull NestException exception);
}
