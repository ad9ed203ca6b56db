// Stand-in for the Nest sign-in service (Nest's outside OAuth sign-in, not served here): instead of
// a sign-in page it hands back a NestToken for a token string made on this device.
package com.caltanix.sdk;

import java.util.UUID;

public class NestAuthStandIn {

    public static NestToken signIn() {
        return new NestToken("nest-standin-" + UUID.randomUUID());
    }
}
