/*
 * Reports the outcome of unregistering a device; the constructors pass a return code, with or
 * without a message, to ReturnCodeResponse and add no state.
 */
package com.wellevel.appengine.alert.response;

import com.wellevel.appengine.account.response.ReturnCodeResponse;

public class UnregisterDeviceResponse extends ReturnCodeResponse {

    private static final long serialVersionUID = 4882791837357593195L;

    public UnregisterDeviceResponse() {
    }

    public UnregisterDeviceResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public UnregisterDeviceResponse(int retCode) {
        super(retCode);
    }
}
