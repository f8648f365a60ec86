/*
 * Holds one restaurant as read from or written to JSON by Jackson. Each private field is bound to
 * a JSON key by its @JsonProperty annotation, and the plain getter and setter pairs give the rest
 * of the program read and write access with no checks or conversion. Keys in the incoming JSON
 * that match no annotated field are skipped instead of failing the read, so extra data in a
 * payload does not break parsing. Boxed Integer and Double fields stay null when their key is
 * absent, while the primitive boolean flags fall back to false.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Restaurant {

    @JsonProperty("id")
    private String _id;
    @JsonProperty("name")
    private String _name;
    @JsonProperty("slug")
    private String _slug;
    @JsonProperty("displayPicture")
    private String _displayPicture;
    @JsonProperty("coverPicture")
    private String _coverPicture;
    @JsonProperty("location")
    private String _location;
    @JsonProperty("establishment")
    private String _establishment;
    @JsonProperty("cuisine")
    private String _cuisine;
    @JsonProperty("openingText")
    private String _openingText;
    /**
     * The flags from here down to recommended, and onlyVeg further on, are primitive booleans, so
     * a key missing from the JSON reads as false and cannot be told apart from an explicit false.
     */
    @JsonProperty("open")
    private boolean _open;
    @JsonProperty("verified")
    private boolean _verified;
    @JsonProperty("hasWifi")
    private boolean _hasWifi;
    @JsonProperty("hasCard")
    private boolean _hasCard;
    @JsonProperty("hasAlcohol")
    private boolean _hasAlcohol;
    @JsonProperty("hasParking")
    private boolean _hasParking;
    @JsonProperty("following")
    private boolean _following;
    @JsonProperty("recommended")
    private boolean _recommended;
    /**
     * Both counts are boxed Integer and stay null when the JSON has no followers or
     * recommendations key, so callers that unbox them for comparison or arithmetic must handle
     * null.
     */
    @JsonProperty("followers")
    private Integer _followers;
    @JsonProperty("recommendations")
    private Integer _recommendations;
    /**
     * Coordinates are boxed Double, so a restaurant whose JSON lacks lat or lon keeps null here
     * rather than 0.0.
     */
    @JsonProperty("lat")
    private Double _lat;
    @JsonProperty("lon")
    private Double _lon;
    @JsonProperty("contact")
    private String _contact;
    /**
     * Both recommendation maps are keyed by RecommendationType: one holds a Boolean per type and
     * the other an Integer count per type. A type absent from the JSON object has no entry, so get
     * returns null for it.
     */
    @JsonProperty("detailRecommendation")
    private Map<RecommendationType, Boolean> _detailRecommendation;
    @JsonProperty("detailRecommendationCount")
    private Map<RecommendationType, Integer> _detailRecommendationCount;
    @JsonProperty("onlyVeg")
    private boolean _onlyVeg;
    /**
     * Holds whatever list Jackson built from the features array, or null when the key is absent;
     * RestaurantFeature equality on tag and icon lets callers use contains or remove on it.
     */
    @JsonProperty("features")
    private List<RestaurantFeature> _features;
    /**
     * The JSON key minAge fills _minAgeDrinking, so the Java name and the wire name differ; the
     * annotation value must stay minAge for existing payloads to keep filling this field.
     */
    @JsonProperty("minAge")
    private Integer _minAgeDrinking;
    @JsonProperty("status")
    private String _status;
    @JsonProperty("googlePlaceId")
    private String _googlePlaceId;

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

    public String get_slug() {
        return _slug;
    }

    public void set_slug(String _slug) {
        this._slug = _slug;
    }

    public String get_displayPicture() {
        return _displayPicture;
    }

    public void set_displayPicture(String _displayPicture) {
        this._displayPicture = _displayPicture;
    }

    public String get_coverPicture() {
        return _coverPicture;
    }

    public void set_coverPicture(String _coverPicture) {
        this._coverPicture = _coverPicture;
    }

    public String get_location() {
        return _location;
    }

    public void set_location(String _location) {
        this._location = _location;
    }

    public String get_establishment() {
        return _establishment;
    }

    public void set_establishment(String _establishment) {
        this._establishment = _establishment;
    }

    public String get_cuisine() {
        return _cuisine;
    }

    public void set_cuisine(String _cuisine) {
        this._cuisine = _cuisine;
    }

    public String get_openingText() {
        return _openingText;
    }

    public void set_openingText(String _openingText) {
        this._openingText = _openingText;
    }

    public boolean is_open() {
        return _open;
    }

    public void set_open(boolean _open) {
        this._open = _open;
    }

    public boolean is_verified() {
        return _verified;
    }

    public void set_verified(boolean _verified) {
        this._verified = _verified;
    }

    public boolean is_hasWifi() {
        return _hasWifi;
    }

    public void set_hasWifi(boolean _hasWifi) {
        this._hasWifi = _hasWifi;
    }

    public boolean is_hasCard() {
        return _hasCard;
    }

    public void set_hasCard(boolean _hasCard) {
        this._hasCard = _hasCard;
    }

    public boolean is_hasAlcohol() {
        return _hasAlcohol;
    }

    public void set_hasAlcohol(boolean _hasAlcohol) {
        this._hasAlcohol = _hasAlcohol;
    }

    public boolean is_hasParking() {
        return _hasParking;
    }

    public void set_hasParking(boolean _hasParking) {
        this._hasParking = _hasParking;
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

    /**
     * Returns the stored map itself, not a copy, so changes made through the result alter this
     * restaurant. The same holds for the other map and the features list, and their setters keep
     * the caller's reference.
     */
    public Map<RecommendationType, Boolean> get_detailRecommendation() {
        return _detailRecommendation;
    }

    public void set_detailRecommendation(Map<RecommendationType, Boolean> detailRecommendation) {
        this._detailRecommendation = detailRecommendation;
    }

    public Map<RecommendationType, Integer> get_detailRecommendationCount() {
        return _detailRecommendationCount;
    }

    public void set_detailRecommendationCount(Map<RecommendationType, Integer> detailRecommendationCount) {
        this._detailRecommendationCount = detailRecommendationCount;
    }

    public boolean is_onlyVeg() {
        return _onlyVeg;
    }

    public void set_onlyVeg(boolean _onlyVeg) {
        this._onlyVeg = _onlyVeg;
    }

    public List<RestaurantFeature> get_features() {
        return _features;
    }

    public void set_features(List<RestaurantFeature> _features) {
        this._features = _features;
    }

    public Integer get_minAgeDrinking() {
        return _minAgeDrinking;
    }

    public void set_minAgeDrinking(Integer _minAgeDrinking) {
        this._minAgeDrinking = _minAgeDrinking;
    }

    public String get_status() {
        return _status;
    }

    public void set_status(String _status) {
        this._status = _status;
    }

    public String get_googlePlaceId() {
        return _googlePlaceId;
    }

    public void set_googlePlaceId(String _googlePlaceId) {
        this._googlePlaceId = _googlePlaceId;
    }
}
