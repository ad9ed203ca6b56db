/*
 * Receives the parsed build-tags response from CloudMgmt.getCloudVersion.
 */
package com.wellevel.appengine.cloud.callback;

import com.wellevel.appengine.cloud.response.GetServiceBuildTagsResponse;

public interface GetCloudVersionSuccessCallback {
    void onResponse(GetServiceBuildTagsResponse data);
}
