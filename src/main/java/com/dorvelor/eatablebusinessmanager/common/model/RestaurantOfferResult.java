/*
 * Holds a short restaurant summary bound from JSON: its id, name, location, display picture and an
 * offer string. All five are plain strings read and stored by simple getters and setters, and
 * unknown keys are skipped.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestaurantOfferResult {

    @JsonProperty("id")
    private String _id;

    @JsonProperty("name")
    private String _name;

    @JsonProperty("location")
    private String _location;

    @JsonProperty("displayPicture")
    private String _displayPicture;

    /**
     * The offer is kept as one free-form string, so any structure inside it is left to the code
     * that reads it; it is null when the key is absent.
     */
    @JsonProperty("offer")
    private String _offer;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_location() {
        return _location;
    }

    public void set_location(String _location) {
        this._location = _location;
    }

    public String get_displayPicture() {
        return _displayPicture;
    }

    public void set_displayPicture(String _displayPicture) {
        this._displayPicture = _displayPicture;
    }

    public String get_offer() {
        return _offer;
    }

    public void set_offer(String _offer) {
        this._offer = _offer;
    }
}
