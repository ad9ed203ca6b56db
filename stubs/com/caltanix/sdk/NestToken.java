// Stand-in for com.caltanix.sdk.NestToken (the Nest client library, not served): the access token
// a Nest sign-in yields.
package com.caltanix.sdk;

import android.support.annotation.NonNull;

public class NestToken {
    private final String mToken;

    public NestToken(@NonNull String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
