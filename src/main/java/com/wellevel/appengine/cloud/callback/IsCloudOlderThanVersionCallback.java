/*
 * Receives the Boolean result of CloudMgmt.isCloudOlderThanVersion's dotted-version comparison.
 */
package com.wellevel.appengine.cloud.callback;

public interface IsCloudOlderThanVersionCallback {
    void onResponse(Boolean outdated);
}
