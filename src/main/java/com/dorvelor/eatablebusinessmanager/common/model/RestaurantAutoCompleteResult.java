/*
 * Holds one restaurant autocomplete entry as bound from JSON by Jackson, with unknown keys skipped
 * and each field tied to its key by @JsonProperty. Unlike Restaurant, several flags and counts
 * here use other JSON keys, such as cardPayment, serveAlcohol, followCount and recommendCount, so
 * a payload shaped for one class does not fill the matching fields of the other. Getters and
 * setters only read and store values.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestaurantAutoCompleteResult {

    /**
     * Three separate string identifiers are kept, restaurantId, placeId and googlePlaceId, each
     * bound to its own key; nothing here links them, so each may be null independently.
     */
    @JsonProperty("restaurantId")
    private String _restaurantId;

    @JsonProperty("placeId")
    private String _placeId;

    @JsonProperty("googlePlaceId")
    private String _googlePlaceId;

    @JsonProperty("locationType")
    private String _locationType;

    @JsonProperty("name")
    private String _name;

    @JsonProperty("displayPicture")
    private String _displayPicture;

    /**
     * These flags and the ones further down are primitive booleans, so any flag missing from the
     * JSON reads as false.
     */
    @JsonProperty("following")
    private boolean _following;

    @JsonProperty("recommended")
    private boolean _recommended;

    @JsonProperty("verified")
    private boolean _verified;

    @JsonProperty("cuisine")
    private String _cuisine;

    @JsonProperty("establishmentType")
    private String _establishmentType;

    /**
     * The JSON key address fills _gAddress, and below it the key open fills _openNow; when this
     * class is written back out, the keys address and open are used, not the Java names.
     */
    @JsonProperty("address")
    private String _gAddress;

    @JsonProperty("open")
    private boolean _openNow;

    @JsonProperty("speciality")
    private String _speciality;

    @JsonProperty("onlyVeg")
    private boolean _onlyVeg;

    @JsonProperty("hasParking")
    private boolean _hasParking;

    @JsonProperty("hasWifi")
    private boolean _hasWifi;

    @JsonProperty("cardPayment")
    private boolean _cardPayment;

    @JsonProperty("serveAlcohol")
    private boolean _serveAlcohol;

    @JsonProperty("contact")
    private String _contact;

    /**
     * Both counts are boxed Integer and stay null when their key is missing, so unboxing them for
     * arithmetic needs a null check first.
     */
    @JsonProperty("followCount")
    private Integer _followCount;

    @JsonProperty("recommendCount")
    private Integer _recommendCount;

    /**
     * Maps each RecommendationType to a Boolean; unlike Restaurant there is no per-type count map
     * here, only the two Integer counts above.
     */
    @JsonProperty("detailRecommendation")
    private Map<RecommendationType, Boolean> _detailRecommendation;

    /**
     * Latitude and longitude are primitive doubles, unlike the boxed Double in Restaurant, so an
     * entry whose JSON lacks lat or lon reads 0.0 instead of null.
     */
    @JsonProperty("lat")
    private double _latitude;

    @JsonProperty("lon")
    private double _longitude;

    /**
     * Starts at -1 so that an entry with no distance key keeps that value: one parsed from
     * {"name":"x"} reports -1.0, while one with "distance":2.5 reports 2.5.
     */
    @JsonProperty("distance")
    private double _distance = -1;

    @JsonProperty("status")
    private String _status;

    public String get_restaurantId() {
        return _restaurantId;
    }

    public void set_restaurantId(String _restaurantId) {
        this._restaurantId = _restaurantId;
    }

    public String get_placeId() {
        return _placeId;
    }

    public void set_placeId(String _placeId) {
        this._placeId = _placeId;
    }

    public String get_googlePlaceId() {
        return _googlePlaceId;
    }

    public void set_googlePlaceId(String _googlePlaceId) {
        this._googlePlaceId = _googlePlaceId;
    }

    public String get_locationType() {
        return _locationType;
    }

    public void set_locationType(String _locationType) {
        this._locationType = _locationType;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_displayPicture() {
        return _displayPicture;
    }

    public void set_displayPicture(String _displayPicture) {
        this._displayPicture = _displayPicture;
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

    public boolean is_verified() {
        return _verified;
    }

    public void set_verified(boolean _verified) {
        this._verified = _verified;
    }

    public String get_cuisine() {
        return _cuisine;
    }

    public void set_cuisine(String _cuisine) {
        this._cuisine = _cuisine;
    }

    public String get_establishmentType() {
        return _establishmentType;
    }

    public void set_establishmentType(String _establishmentType) {
        this._establishmentType = _establishmentType;
    }

    public String get_gAddress() {
        return _gAddress;
    }

    public void set_gAddress(String _gAddress) {
        this._gAddress = _gAddress;
    }

    public boolean is_openNow() {
        return _openNow;
    }

    public void set_openNow(boolean _openNow) {
        this._openNow = _openNow;
    }

    public String get_speciality() {
        return _speciality;
    }

    public void set_speciality(String _speciality) {
        this._speciality = _speciality;
    }

    public boolean is_onlyVeg() {
        return _onlyVeg;
    }

    public void set_onlyVeg(boolean _onlyVeg) {
        this._onlyVeg = _onlyVeg;
    }

    public boolean is_hasParking() {
        return _hasParking;
    }

    public void set_hasParking(boolean _hasParking) {
        this._hasParking = _hasParking;
    }

    public boolean is_hasWifi() {
        return _hasWifi;
    }

    public void set_hasWifi(boolean _hasWifi) {
        this._hasWifi = _hasWifi;
    }

    public boolean is_cardPayment() {
        return _cardPayment;
    }

    public void set_cardPayment(boolean _cardPayment) {
        this._cardPayment = _cardPayment;
    }

    public boolean is_serveAlcohol() {
        return _serveAlcohol;
    }

    public void set_serveAlcohol(boolean _serveAlcohol) {
        this._serveAlcohol = _serveAlcohol;
    }

    public String get_contact() {
        return _contact;
    }

    public void set_contact(String _contact) {
        this._contact = _contact;
    }

    public Integer get_followCount() {
        return _followCount;
    }

    public void set_followCount(Integer _followCount) {
        this._followCount = _followCount;
    }

    public Integer get_recommendCount() {
        return _recommendCount;
    }

    public void set_recommendCount(Integer _recommendCount) {
        this._recommendCount = _recommendCount;
    }

    /**
     * Returns the stored map itself, so callers share it with this entry, and the setter keeps the
     * reference it is given.
     */
    public Map<RecommendationType, Boolean> get_detailRecommendation() {
        return _detailRecommendation;
    }

    public void set_detailRecommendation(Map<RecommendationType, Boolean> detailRecommendation) {
        this._detailRecommendation = detailRecommendation;
    }

    public double get_latitude() {
        return _latitude;
    }

    public void set_latitude(double _latitude) {
        this._latitude = _latitude;
    }

    public double get_longitude() {
        return _longitude;
    }

    public void set_longitude(double _longitude) {
        this._longitude = _longitude;
    }

    public double get_distance() {
        return _distance;
    }

    public void set_distance(double _distance) {
        this._distance = _distance;
    }

    public String get_status() {
        return _status;
    }

    public void set_status(String _status) {
        this._status = _status;
    }
}
