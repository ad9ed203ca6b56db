/*
 * Receives a GetEcoDeviceMapsResponse through onResponse when the operation succeeds.
 */
package com.wellevel.appengine.device.callback;

import com.wellevel.appengine.device.response.GetEcoDeviceMapsResponse;

public interface GetEcoDeviceMapsSuccessCallback {
    void onResponse(GetEcoDeviceMapsResponse getEcoDeviceMapsResponse);
}
