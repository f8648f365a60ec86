/*
 * Holds the sign-in result for a restaurant staff user, read by Jackson with unknown keys ignored.
 * Along with name, email, role, id and token, it tells whether the user has more than one
 * restaurant, how many, which restaurant slug applies and whether the user is a captain. Each
 * field maps onto its JSON key through its annotation and has a plain getter and setter.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class to represent EatableRestaurantUserAuthResponse.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EatableRestaurantUserAuthResponse {

    @JsonProperty("name")
    private String _name;

    @JsonProperty("email")
    private String _email;

    /**
     * The role arrives as a plain string; this class does not restrict its values.
     */
    @JsonProperty("role")
    private String _role;

    /**
     * Stored separately from restaurantCount; the class does not keep the flag and the count
     * consistent.
     */
    @JsonProperty("multipleRestaurant")
    private boolean _multipleRestaurant;

    @JsonProperty("restaurantSlug")
    private String _restaurantSlug;

    @JsonProperty("token")
    private String _token;
    
    @JsonProperty("id")
    private String _id;

    @JsonProperty("franchisePicture")
    private String _franchisePicture;

    /**
     * Primitive int, so a missing restaurantCount reads as 0.
     */
    @JsonProperty("restaurantCount")
    private int restaurantCount;

    /**
     * The explicit false matches the primitive default; the JSON key stays isCaptain because the
     * annotation fixes it, not the field or getter name.
     */
    @JsonProperty("isCaptain")
    private boolean isCaptain=false;

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_email() {
        return _email;
    }

    public void set_email(String _email) {
        this._email = _email;
    }

    public String get_role() {
        return _role;
    }

    public void set_role(String _role) {
        this._role = _role;
    }

    public boolean is_multipleRestaurant() {
        return _multipleRestaurant;
    }

    public void set_multipleRestaurant(boolean _multipleRestaurant) {
        this._multipleRestaurant = _multipleRestaurant;
    }

    public String get_restaurantSlug() {
        return _restaurantSlug;
    }

    public void set_restaurantSlug(String _restaurantSlug) {
        this._restaurantSlug = _restaurantSlug;
    }

    public String get_token() {
        return _token;
    }

    public void set_token(String _token) {
        this._token = _token;
    }

    public String get_franchisePicture() {
        return _franchisePicture;
    }

    public void set_franchisePicture(String _franchisePicture) {
        this._franchisePicture = _franchisePicture;
    }

    public int getRestaurantCount() {
        return restaurantCount;
    }

    public void setRestaurantCount(int restaurantCount) {
        this.restaurantCount = restaurantCount;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public boolean isCaptain() {
        return isCaptain;
    }

    public void setCaptain(boolean captain) {
        isCaptain = captain;
    }
}
