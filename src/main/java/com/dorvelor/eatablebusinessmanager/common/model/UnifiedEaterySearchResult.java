/*
 * Wraps one entry of a combined search response: a "type" string plus up to three nested objects,
 * a discovery result, a restaurant result and a place result. The last two are parsed into the
 * same RestaurantSearchResult class. Nothing here ties the type value to which nested object is
 * filled. Any nested key absent from the JSON leaves its field null, so readers should check
 * before use.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnifiedEaterySearchResult {

    @JsonProperty("type")
    private String _type;

    @JsonProperty("discovery")
    private DiscoverySearchResult _discoverySearchResult;

    @JsonProperty("restaurant")
    private RestaurantSearchResult _restaurantSearchResult;

    /**
     * Place entries reuse RestaurantSearchResult, so they follow its key mapping and skip unknown
     * keys the same way.
     */
    @JsonProperty("place")
    private RestaurantSearchResult _placeSearchResult;

    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public DiscoverySearchResult get_discoverySearchResult() {
        return _discoverySearchResult;
    }

    public void set_discoverySearchResult(DiscoverySearchResult _discoverySearchResult) {
        this._discoverySearchResult = _discoverySearchResult;
    }

    public RestaurantSearchResult get_restaurantSearchResult() {
        return _restaurantSearchResult;
    }

    public void set_restaurantSearchResult(RestaurantSearchResult _restaurantSearchResult) {
        this._restaurantSearchResult = _restaurantSearchResult;
    }


    public RestaurantSearchResult get_placeSearchResult() {
        return _placeSearchResult;
    }

    public void set_placeSearchResult(RestaurantSearchResult _placeSearchResult) {
        this._placeSearchResult = _placeSearchResult;
    }
}
