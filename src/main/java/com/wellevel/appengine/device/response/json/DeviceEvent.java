package com.wellevel.appengine.device.response.json;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** One event of a device_events reply: when it happened and the properties it set. Other keys of
 * the event are ignored. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceEvent implements Serializable {

    private static final long serialVersionUID = 3591386390357960152L;

    @JsonProperty("timestamp")
    private Long timestamp;
    @JsonProperty("payload")
    private Payload payload;

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("payload")
    public Payload getPayload() {
        if (payload == null)
            payload = new Payload();
        return payload;
    }

    /** Properties set by the event, property name to value. */
    public static class Payload implements Serializable {

        private static final long serialVersionUID = -2779016465839244021L;

        // Every key of the payload lands here, since the names are not known in advance.
        @JsonIgnore
        private Map<String, Object> additionalProperties = new HashMap<String, Object>();

        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        @JsonAnySetter
        public void setAdditionalProperty(String name, Object value) {
            // A repeated name replaces the earlier value.
            this.additionalProperties.put(name, value);
        }
    }
}
