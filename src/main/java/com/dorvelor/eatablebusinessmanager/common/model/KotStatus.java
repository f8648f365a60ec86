/*
 * Lists the states a Kot entry's status can take; each constant is read from and written to JSON
 * as a string equal to its own name, and under Jackson's default settings any other string fails
 * deserialization.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum KotStatus {
    @JsonProperty("STILL_IN_CART") STILL_IN_CART,
    @JsonProperty("ORDER_PLACED") ORDER_PLACED,
    @JsonProperty("SENT_TO_KITCHEN") SENT_TO_KITCHEN,
    @JsonProperty("CANCELLED") CANCELLED,
    @JsonProperty("CANCELLED_BY_USER") CANCELLED_BY_USER,
    @JsonProperty("DISCARDED") DISCARDED,
    @JsonProperty("PROCESSING") PROCESSING,
    @JsonProperty("PRE_ORDER_CONFIRMED") PRE_ORDER_CONFIRMED,
    @JsonProperty("POS_TEMPORARY") POS_TEMPORARY
}
