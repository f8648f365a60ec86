/*
 * Holds one place as exchanged in JSON: ids, name, location text, establishment labels, opening
 * text, follow and recommend state and counts, per-category recommendation maps, coordinates,
 * contact and image list. The constructor fills in only the establishment and image lists. The
 * opening text, both maps, the coordinates and the boxed counts stay null when their keys are
 * absent. The recommendation maps are keyed by RecommendationType, so their JSON keys must be that
 * enum's constant names.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlaceResult {
    @JsonProperty("id")
    private String _id;
    /**
     * This is a second identifier, separate from _id, and is carried as its own field under the
     * key "googlePlaceId".
     */
    @JsonProperty("googlePlaceId")
    private String _googlePlaceId;
    @JsonProperty("name")
    private String _name;
    @JsonProperty("location")
    private String _location;
    @JsonProperty("establishment")
    private List<String> _establishment;
    /**
     * The constructor does not set this list, so unlike the establishment and image lists it is
     * null when the key is missing.
     */
    @JsonProperty("openingText")
    private List<String> _openingText;
    /**
     * The primitive booleans read as false when absent. The two counts below are boxed Integers
     * that stay null, so callers must check them before unboxing.
     */
    @JsonProperty("following")
    private boolean _following;
    @JsonProperty("recommended")
    private boolean _recommended;
    @JsonProperty("followers")
    private Integer _followers;
    @JsonProperty("recommendations")
    private Integer _recommendations;
    /**
     * Jackson turns each JSON object key into a RecommendationType by its constant name; both maps
     * are null when their keys are missing.
     */
    @JsonProperty("detailRecommendation")
    private Map<RecommendationType, Boolean> _detailRecommendation;
    @JsonProperty("detailRecommendationCount")
    private Map<RecommendationType, Integer> _detailRecommendationCount;
    /**
     * Boxed coordinates stay null when absent, which tells a missing position apart from a real
     * 0.0 latitude or longitude.
     */
    @JsonProperty("lat")
    private Double _lat;
    @JsonProperty("lon")
    private Double _lon;
    @JsonProperty("contact")
    private String _contact;
    @JsonProperty("images")
    private List<String> _images;

    /**
     * Only these two lists get empty defaults; an explicit JSON null for either one still replaces
     * the default with null.
     */
    public PlaceResult() {
        _establishment = new ArrayList<>();
        _images = new ArrayList<>();
    }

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

    public List<String> get_establishment() {
        return _establishment;
    }

    public void set_establishment(List<String> _establishment) {
        this._establishment = _establishment;
    }

    public List<String> get_openingText() {
        return _openingText;
    }

    public void set_openingText(List<String> _openingText) {
        this._openingText = _openingText;
    }

    public boolean is_following() {
        return _following;
    }

    public void set_following(boolean _following) {
        this._following = _following;
    }

    public boolean is_recommended() {
        return _recommended;
    }

    public void set_recommended(boolean _recommended) {
        this._recommended = _recommended;
    }

    public Integer get_followers() {
        return _followers;
    }

    public void set_followers(Integer _followers) {
        this._followers = _followers;
    }

    public Integer get_recommendations() {
        return _recommendations;
    }

    public void set_recommendations(Integer _recommendations) {
        this._recommendations = _recommendations;
    }

    public Double get_lat() {
        return _lat;
    }

    public void set_lat(Double _lat) {
        this._lat = _lat;
    }

    public Double get_lon() {
        return _lon;
    }

    public void set_lon(Double _lon) {
        this._lon = _lon;
    }

    public String get_contact() {
        return _contact;
    }

    public void set_contact(String _contact) {
        this._contact = _contact;
    }

    public Map<RecommendationType, Boolean> get_detailRecommendation() {
        return _detailRecommendation;
    }

    /**
     * Stores the map passed in as it is, so later changes to that map through the caller's
     * reference show up here too.
     */
    public void set_detailRecommendation(Map<RecommendationType, Boolean> detailRecommendation) {
        this._detailRecommendation = detailRecommendation;
    }

    public Map<RecommendationType, Integer> get_detailRecommendationCount() {
        return _detailRecommendationCount;
    }

    public void set_detailRecommendationCount(Map<RecommendationType, Integer> detailRecommendationCount) {
        this._detailRecommendationCount = detailRecommendationCount;
    }

    public List<String> get_images() {
        return _images;
    }

    public void set_images(List<String> _images) {
        this._images = _images;
    }

    public String get_googlePlaceId() {
        return _googlePlaceId;
    }

    public void set_googlePlaceId(String _googlePlaceId) {
        this._googlePlaceId = _googlePlaceId;
    }
}
