/*
 * Receives the attribute-list response when fetching device attribute names succeeds.
 */
package com.wellevel.appengine.device.callback;

import com.wellevel.appengine.device.response.GetDeviceAttrListInfoResponse;

public interface GetDeviceAttributesListSuccessCallback{
    void onResponse(GetDeviceAttrListInfoResponse getDeviceAttrListInfoResponse);

}
