/*
 * Result of an application configuration update; it adds no state and hands the return code, with
 * or without a message, to ReturnCodeResponse.
 */
package com.wellevel.appengine.alert.response;

import com.wellevel.appengine.account.response.ReturnCodeResponse;

public class UpdateApplicationConfigurationResponse extends ReturnCodeResponse {

    /**
     * UpdateDeviceResponse has the same value, but Java checks this id per class, so the two do
     * not collide.
     */
    private static final long serialVersionUID = -4941290740418084118L;

    public UpdateApplicationConfigurationResponse() {
    }

    public UpdateApplicationConfigurationResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public UpdateApplicationConfigurationResponse(int retCode) {
        super(retCode);
    }
}
