/*
 * Holds one dish from a search response, filled by Jackson from JSON keys such as dishId, dishName
 * and menuId. Any extra keys in the payload are ignored instead of failing the read. The owning
 * restaurant arrives as a nested RestaurantSearchResult object, and every field has a plain getter
 * and setter.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class to represent single dish resourceContent.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DishSearchResult {

    @JsonProperty("dishId")
    private String _dishId;

    @JsonProperty("dishName")
    private String _dishName;

    @JsonProperty("dishDescription")
    private String _dishDescription;

    /**
     * Primitive boolean, so a payload without isFav reads as false rather than null.
     */
    @JsonProperty("isFav")
    private boolean _isFav;

    /**
     * Nested object mapped by its own class; it stays null when the payload has no
     * restaurantSearchResult key.
     */
    @JsonProperty("restaurantSearchResult")
    private RestaurantSearchResult _restaurantSearchResult;

    @JsonProperty("menuId")
    private String _menuId;

    public String get_dishId() {
        return _dishId;
    }

    public void set_dishId(String _dishId) {
        this._dishId = _dishId;
    }

    public String get_dishName() {
        return _dishName;
    }

    public void set_dishName(String _dishName) {
        this._dishName = _dishName;
    }

    public String get_dishDescription() {
        return _dishDescription;
    }

    public void set_dishDescription(String _dishDescription) {
        this._dishDescription = _dishDescription;
    }

    public boolean is_isFav() {
        return _isFav;
    }

    public void set_isFav(boolean _isFav) {
        this._isFav = _isFav;
    }

    public RestaurantSearchResult get_restaurantSearchResult() {
        return _restaurantSearchResult;
    }

    public void set_restaurantSearchResult(RestaurantSearchResult _restaurantSearchResult) {
        this._restaurantSearchResult = _restaurantSearchResult;
    }

    public String get_menuId() {
        return _menuId;
    }

    public void set_menuId(String _menuId) {
        this._menuId = _menuId;
    }
}
