/*
 * Holds one restaurant entry from a search response. Jackson fills it from JSON, using the key
 * named in each @JsonProperty, and callers read it back through the plain get_/is_/set_ accessors.
 * Unknown keys are skipped instead of failing the parse. Keys that are missing leave Java
 * defaults: false for booleans, 0.0 for doubles, and null for strings, the map and the two Integer
 * counts. The class has no logic of its own, so any check or conversion of these values happens in
 * the code that uses it.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Class to parse search results from server
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestaurantSearchResult {


    /**
     * The JSON key is "id" while the field and accessors use _id; renaming the field leaves the
     * wire name alone, but changing the annotation changes which key is read.
     */
    @JsonProperty("id")
    private String _id;

    @JsonProperty("name")
    private String _name;

    @JsonProperty("displayPicture")
    private String _displayPicture;

    //true if following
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
     * Bound from the JSON key "address", not "gAddress", although the field and its accessors
     * carry the gAddress name.
     */
    @JsonProperty("address")
    private String _gAddress;

    //open/closed now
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

    //true if takes card payment
    @JsonProperty("cardPayment")
    private boolean _cardPayment;

    //true if serves alcohol
    @JsonProperty("serveAlcohol")
    private boolean _serveAlcohol;

    //restaurant contact for enquiries
    @JsonProperty("contact")
    private String _contact;

    /**
     * Each JSON object key is turned into a RecommendationType when parsed. The whole map stays
     * null when the key is absent, so readers must check for null before iterating.
     */
    @JsonProperty("detailRecommendation")
    private Map<RecommendationType, Boolean> _detailRecommendation;

    /**
     * Integer rather than int, so an absent "followCount" gives null, and unboxing it into an int
     * without a check throws NullPointerException; the same holds for _recommendCount.
     */
    @JsonProperty("followCount")
    private Integer _followCount;

    @JsonProperty("recommendCount")
    private Integer _recommendCount;

    /**
     * Read from key "lat". With no key it stays 0.0, so a missing coordinate cannot be told apart
     * from a real 0.0.
     */
    @JsonProperty("lat")
    private double _latitude;

    /**
     * Read from key "lon", whereas SelectRestaurantResult reads its longitude from "lng".
     */
    @JsonProperty("lon")
    private double _longitude;

    /**
     * A plain double with no unit handling in this class; it holds whatever number the server
     * sends, or 0.0 if the key is absent.
     */
    @JsonProperty("distance")
    private double _distance;

    /**
     * Kept as free text; nothing in this class limits which status strings are accepted.
     */
    @JsonProperty("status")
    private String _status;

    @JsonProperty("placeId")
    private String _placeId;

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

    public String get_displayPicture() {
        return _displayPicture;
    }

    public void set_displayPicture(String displayPicture) {
        this._displayPicture = displayPicture;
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

    /**
     * Returns the stored map object itself rather than a copy, so changes made through it show up
     * in this result.
     */
    public Map<RecommendationType, Boolean> get_detailRecommendation() {
        return _detailRecommendation;
    }

    public void set_detailRecommendation(Map<RecommendationType, Boolean> _detailRecommendation) {
        this._detailRecommendation = _detailRecommendation;
    }

    /**
     * Returns the boxed value as stored, so the null from a missing key reaches the caller
     * unchanged.
     */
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

    public String get_placeId() {
        return _placeId;
    }

    public void set_placeId(String _placeId) {
        this._placeId = _placeId;
    }
}
