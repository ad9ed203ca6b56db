/*
 * Reports the outcome of RegisterDevice; the constructors pass a return code, with or without a
 * message, to ReturnCodeResponse and add no fields.
 */
package com.wellevel.appengine.alert.response;

import com.wellevel.appengine.account.response.ReturnCodeResponse;

/**
 * Contains information about the result of the operation
 * RegisterDevice
 */
public class RegisterDeviceResponse extends ReturnCodeResponse {

    /**
     * Java checks this serialization id when reading stored instances, so changing it makes them
     * unreadable.
     */
    private static final long serialVersionUID = -2821464457407801324L;

    public RegisterDeviceResponse() {
    }

    public RegisterDeviceResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public RegisterDeviceResponse(int retCode) {
        super(retCode);
    }
}
