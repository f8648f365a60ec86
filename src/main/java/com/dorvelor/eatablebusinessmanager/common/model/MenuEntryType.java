/*
 * Lists the three kinds of menu entry, each bound to JSON by its exact constant name.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum MenuEntryType {
    @JsonProperty("DISH")
    DISH,
    @JsonProperty("ADDON")
    ADDON,
    @JsonProperty("COMBO")
    COMBO
}
