// Stand-in for com.caltanix.sdk.NestException (the Nest client library, not served): a failed Nest
// request.
package com.caltanix.sdk;

public class NestException extends Exception {

    public NestException(String message, Throwable cause) {
        super(message, cause);
    }
}
