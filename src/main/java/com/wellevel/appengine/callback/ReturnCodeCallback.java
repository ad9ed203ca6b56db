package com.wellevel.appengine.callback;

import com.wellevel.appengine.account.response.ReturnCodeResponse;

/**
 * Success callback that receives the response already typed as ReturnCodeResponse.
 */
public interface ReturnCodeCallback {
    /**
     * Called on success
     * @param response return code success response
     */
    public void onResponse(ReturnCodeResponse response);
}
