// Stand-in for com.caltanix.sdk.Metadata (the Nest client library, not served): the "metadata" node
// of the Nest data, read by DataSnapshot.getValue through Jackson.
package com.caltanix.sdk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Metadata {
    @JsonProperty("access_token")
    private String mAccessToken;
    @JsonProperty("client_version")
    private long mClientVersion;

    public Metadata() {
    }

    @JsonProperty("access_token")
    public String getAccessToken() {
        return mAccessToken;
    }

    @JsonProperty("client_version")
    public long getClientVersion() {
        return mClientVersion;
    }
}
