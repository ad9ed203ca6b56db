/*
 * Holds a JSON response made of a "labels" map of string to string, an "identifiers" map of string
 * to any object, and any other top-level fields. Jackson reads and writes the two named maps
 * through the annotated getters and setters, leaves out null fields on output, and writes labels
 * before identifiers.
 */
package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/** Response parameters returned when the getEcoDeviceMaps API is successfully executed (i.e. when error is not returned).
 * Following info is returned upon successful completion. */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "labels",
        "identifiers"
})
public class GetEcoDeviceMapsResponse extends WellevelResponse {

    @JsonProperty("labels")
    private HashMap<String, String> labels;
    @JsonProperty("identifiers")
    private HashMap<String, Object> identifiers;
    // Starts as an empty map so the any-setter can put into it without a null check; JsonIgnore
    // keeps it from being written as a nested "additionalProperties" field.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("labels")
    public HashMap<String, String> getLabels() {
        return labels;
    }

    @JsonProperty("labels")
    public void setLabels(HashMap<String, String> labels) {
        this.labels = labels;
    }

    @JsonProperty("identifiers")
    public HashMap<String, Object> getIdentifiers() {
        return identifiers;
    }

    @JsonProperty("identifiers")
    public void setIdentifiers(HashMap<String, Object> identifiers) {
        this.identifiers = identifiers;
    }

    // Jackson writes each entry of this map as its own top-level field next to labels and
    // identifiers.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each incoming key that matches neither named property; a repeated key
    // replaces the earlier value, since HashMap.put overwrites.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
