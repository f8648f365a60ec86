/*
 * Names the six categories a place can be recommended for, and each one is written in JSON under
 * its exact constant name. PlaceResult uses them as map keys.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum RecommendationType {
    @JsonProperty("FOOD")
    FOOD,
    @JsonProperty("AMBIANCE")
    AMBIANCE,
    @JsonProperty("VALUE_FOR_MONEY")
    VALUE_FOR_MONEY,
    @JsonProperty("SERVICE_CUM_HOSPITALITY")
    SERVICE_CUM_HOSPITALITY,
    @JsonProperty("EXPERIENCE")
    EXPERIENCE,
    @JsonProperty("LOCATION")
    LOCATION
}
