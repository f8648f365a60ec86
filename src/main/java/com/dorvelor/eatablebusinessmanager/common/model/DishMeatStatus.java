/*
 * Lists dish meat categories. Each @JsonProperty pins the JSON text of its constant, and under
 * Jackson's default settings an unrecognised string fails deserialisation.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum DishMeatStatus {
    @JsonProperty("VEG")
    VEG,
    @JsonProperty("NON_VEG")
    NON_VEG,
    @JsonProperty("VEGAN")
    VEGAN,
    @JsonProperty("VEG_CONTAINS_EGG")
    VEG_CONTAINS_EGG,
    @JsonProperty("NA")
    NA;
}
