/*
 * Result of a device update; it adds no state, and its constructors hand the return code, with or
 * without a message, to ReturnCodeResponse.
 */
package com.wellevel.appengine.alert.response;

import com.wellevel.appengine.account.response.ReturnCodeResponse;

public class UpdateDeviceResponse extends ReturnCodeResponse {

    private static final long serialVersionUID = -4941290740418084118L;

    public UpdateDeviceResponse() {
    }

    public UpdateDeviceResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public UpdateDeviceResponse(int retCode) {
        super(retCode);
    }
}
