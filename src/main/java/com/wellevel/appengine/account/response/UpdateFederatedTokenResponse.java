/*
 * Carries a device id back as the reply to an update-federated-token request, using the
 * updateFederatedToken XML root and the DeviceId JSON key.
 */
package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "updateFederatedToken")
public class UpdateFederatedTokenResponse extends WellevelResponse {

    private static final long serialVersionUID = 750630950227935206L;

    /**
     * The field is named deviceId, and the annotation keeps the JSON key DeviceId, while the
     * Simple XML element name follows the field name.
     */
    @JsonProperty("DeviceId")
    @Element(required = true)
    private int deviceId;

    @JsonProperty("DeviceId")
    public int getDeviceId() {
        return deviceId;
    }

    @JsonProperty("DeviceId")
    public void setDeviceId(int DeviceId) {
        this.deviceId = DeviceId;
    }
}
