/*
 * Carries a device id back as the reply to a delete-federated-token request, using the
 * deleteFederatedToken XML root for Simple XML and the DeviceId JSON key for Jackson.
 */
package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "deleteFederatedToken")
public class DeleteFederatedTokenResponse extends WellevelResponse {

	private static final long serialVersionUID = 750630950227935206L;

	/**
	 * Field, getter and setter all name the JSON key DeviceId, so Jackson does not derive a
	 * different key from the getter name.
	 */
	@JsonProperty("DeviceId")
	@Element(required = true)
	private int DeviceId;

	@JsonProperty("DeviceId")
	public int getDeviceId() {
		return DeviceId;
	}

	@JsonProperty("DeviceId")
	public void setDeviceId(int DeviceId) {
		this.DeviceId = DeviceId;
	}
}
