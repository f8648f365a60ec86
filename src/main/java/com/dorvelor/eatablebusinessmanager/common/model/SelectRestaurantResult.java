/*
 * Holds the full profile of one restaurant as loaded from the server: identity, location,
 * contacts, registration numbers, links, menus, pictures and cost text. Each field is bound to the
 * JSON key in its @JsonProperty. Jackson creates the object, sets only the keys present and skips
 * unknown ones. Absent keys therefore leave Java defaults (null for objects and lists; false, 0 or
 * 0.0 for primitives), except for the few fields given initial values. One field, _selected, is
 * not bound from JSON and holds only local state. Some fields are declared next to their accessors
 * rather than at the top, which does not affect binding.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

/**
 *
 *         Restaurant data class that gets loaded
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelectRestaurantResult {
    /**
     * The identifier arrives under "restaurantId", not "id" as in RestaurantSearchResult, so the
     * two classes read a restaurant's id from different keys.
     */
    @JsonProperty("restaurantId")
    private String _id;

    @JsonProperty("restaurantSlug")
    private String _slug;

    @JsonProperty("name")
    private String _name;

    /**
     * Kept as a String, so the value is stored exactly as sent, leading zeros included.
     */
    @JsonProperty("pincode")
    private String _pinCode;

    /**
     * Area, city, place and the two locality fields are separate strings filled independently;
     * nothing here derives one from another or from the coordinates.
     */
    @JsonProperty("area")
    private String _area;

    @JsonProperty("city")
    private String _city;

    @JsonProperty("place")
    private String _place;

    @JsonProperty("googleLocality")
    private String _googleLocality;

    @JsonProperty("googleSubLocality")
    private String _googleSubLocality;

    /**
     * Read from "lat" and "lng". Both default to 0.0 when missing, so 0.0 alone does not show
     * whether a location was sent.
     */
    @JsonProperty("lat")
    private double _lat;

    @JsonProperty("lng")
    private double _lng;

    @JsonProperty("address_1")
    private String _address_1;  //Address Line 1

    @JsonProperty("address_2")
    private String _address_2;  //Address Line 2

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

    /**
     * An int, so a missing "seats" key reads as 0 rather than null.
     */
    @JsonProperty("seats")
    private int _seats;

    @JsonProperty("tier")
    private String _tier;

    @JsonProperty("cEmail")
    private String _cEmail;

    @JsonProperty("contact1")
    private String _contact1;

    /**
     * The two contact numbers are independent optional strings; a missing "contact1" does not move
     * "contact2" into its place.
     */
    @JsonProperty("contact2")
    private String _contact2;

    @JsonProperty("onlineTranx")
    private boolean _onlineTranx;

    @JsonProperty("vatNo")
    private String _vatNo;

    /**
     * Binding uses the exact key "FSSAIRegNo" with its capitals; a key sent in another letter case
     * is dropped as unknown.
     */
    @JsonProperty("FSSAIRegNo")
    private String _FSSAIRegNo;

    @JsonProperty("TradeLicNo")
    private String _TradeLicNo;

    /**
     * Unlike RestaurantSearchResult, which keeps speciality as one String, this field expects a
     * JSON array of strings; the list stays null when the key is absent.
     */
    @JsonProperty("speciality")
    private List<String> _speciality;

    @JsonProperty("verified")
    private boolean _verified;

    /**
     * Starts as the empty string, so a missing "status" key leaves "" rather than null; an
     * explicit JSON null still sets null.
     */
    @JsonProperty("status")
    private String _status = "";

    /**
     * A list of strings as sent; nothing here checks day names or removes duplicates.
     */
    @JsonProperty("closedDays")
    private List<String> _closedDays;

    /**
     * Links are stored as given, without URL parsing or validation.
     */
    @JsonProperty("webUrl")
    private String _webUrl;

    @JsonProperty("fbUrl")
    private String _fbUrl;

    @JsonProperty("twrUrl")
    private String _twrUrl;

    @JsonProperty("instaUrl")
    private String _instaUrl;

    /**
     * Here the JSON key is "gAddress", whereas RestaurantSearchResult fills its _gAddress from
     * "address".
     */
    @JsonProperty("gAddress")
    private String _gAddress;

    @JsonProperty("mEmail")
    private String _mEmail;

    //ID of franchise
    @JsonProperty("franchiseId")
    private String _franchiseId;

    public String get_displayPicture() {
        return _displayPicture;
    }

    public void set_displayPicture(String _displayPicture) {
        this._displayPicture = _displayPicture;
    }

    @JsonProperty("displayPicture")
    private String _displayPicture;


    public String get_coverPicture() {
        return _coverPicture;
    }

    public void set_coverPicture(String _coverPicture) {
        this._coverPicture = _coverPicture;
    }

    @JsonProperty("coverPicture")
    private String _coverPicture;

    public List<String> get_managerIds() {
        return _managerIds;
    }

    public void set_managerIds(List<String> _managerIds) {
        this._managerIds = _managerIds;
    }

    /**
     * IDs and emails arrive as two separate arrays; nothing in this class pairs them up or keeps
     * their lengths equal.
     */
    @JsonProperty("managerIds")
    private List<String> _managerIds;

    public List<String> get_managerEmails() {
        return _managerEmails;
    }

    public void set_managerEmails(List<String> _managerEmails) {
        this._managerEmails = _managerEmails;
    }

    @JsonProperty("managerEmails")
    private List<String> _managerEmails;



    @JsonProperty("about")
    private String _about;

    @JsonProperty("more")
    private String _more;

    /**
     * Costs are kept as text, not numbers, so no rounding or format check happens here; the same
     * holds for _costBar, _minBeer and _costBeer.
     */
    @JsonProperty("costFood")
    private String _costFood;

    @JsonProperty("costBar")
    private String _costBar;

    /**
     * Dishes and offers arrive as JSON arrays of strings and stay null, not empty, when absent.
     */
    @JsonProperty("dishes")
    private List<String> _dishes;

    @JsonProperty("offers")
    private List<String> _offers;

    /**
     * Each array element is parsed into a RestaurantFeature object.
     */
    @JsonProperty("features")
    private List<RestaurantFeature> _features;

    /**
     * A list of its own; nothing in this class matches these pictures to entries of _features by
     * position.
     */
    @JsonProperty("featurePictures")
    private List<String> _featurePictures;


    /**
     * The three menu ids are separate optional strings. When "barMenuId" is absent, _barMenuId
     * stays null while the other two may still be set.
     */
    @JsonProperty("foodMenuId")
    private String _foodMenuId;


    @JsonProperty("barMenuId")
    private String _barMenuId;

    @JsonProperty("buffetMenuId")
    private String _buffetMenuId;

    //percentage of the profile that is complete
    @JsonProperty("percentageProfileComplete")
    private int _percentageProfileComplete;

    @JsonProperty("minBeer")
    private  String _minBeer;

    @JsonProperty("costBeer")
    private String _costBeer;

    /**
     * Defaults to "N/A", which a missing "dressCode" key keeps.
     */
    @JsonProperty("dressCode")
    private String _dressCode = "N/A";

    /**
     * Parsed with Jackson's default Date handling, which accepts an epoch-millisecond number;
     * stays null when absent.
     */
    @JsonProperty("lastUpdatedOn")
    private Date _lastUpdatedOn;

    /**
     * Returns null only if the JSON or a caller set null explicitly; otherwise it is at least "".
     */
    public String get_status() {
        return _status;
    }

    public void set_status(String _status) {
        this._status = _status;
    }


    @JsonIgnore
    private boolean _selected = false;

    /**
     * Bound from "isClubMember" and false when that key is absent.
     */
    @JsonProperty("isClubMember")
    private boolean _isClubMember = false;


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_slug() {
        return _slug;
    }

    public void set_slug(String _slug) {
        this._slug = _slug;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_pinCode() {
        return _pinCode;
    }

    public void set_pinCode(String _pinCode) {
        this._pinCode = _pinCode;
    }

    public String get_area() {
        return _area;
    }

    public void set_area(String _area) {
        this._area = _area;
    }

    public String get_city() {
        return _city;
    }

    public void set_city(String _city) {
        this._city = _city;
    }

    public String get_place() {
        return _place;
    }

    public void set_place(String _place) {
        this._place = _place;
    }

    public String get_googleLocality() {
        return _googleLocality;
    }

    public void set_googleLocality(String _googleLocality) {
        this._googleLocality = _googleLocality;
    }

    public String get_googleSubLocality() {
        return _googleSubLocality;
    }

    public void set_googleSubLocality(String _googleSubLocality) {
        this._googleSubLocality = _googleSubLocality;
    }

    public double get_lat() {
        return _lat;
    }

    public void set_lat(double _lat) {
        this._lat = _lat;
    }

    public double get_lng() {
        return _lng;
    }

    public void set_lng(double _lng) {
        this._lng = _lng;
    }

    public String get_address_1() {
        return _address_1;
    }

    public void set_address_1(String _address_1) {
        this._address_1 = _address_1;
    }

    public String get_address_2() {
        return _address_2;
    }

    public void set_address_2(String _address_2) {
        this._address_2 = _address_2;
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

    public int get_seats() {
        return _seats;
    }

    public void set_seats(int _seats) {
        this._seats = _seats;
    }

    public String get_tier() {
        return _tier;
    }

    public void set_tier(String _tier) {
        this._tier = _tier;
    }

    public String get_cEmail() {
        return _cEmail;
    }

    public void set_cEmail(String _cEmail) {
        this._cEmail = _cEmail;
    }

    public String get_contact1() {
        return _contact1;
    }

    public void set_contact1(String _contact1) {
        this._contact1 = _contact1;
    }

    public String get_contact2() {
        return _contact2;
    }

    public void set_contact2(String _contact2) {
        this._contact2 = _contact2;
    }

    public boolean is_onlineTranx() {
        return _onlineTranx;
    }

    public void set_onlineTranx(boolean _onlineTranx) {
        this._onlineTranx = _onlineTranx;
    }

    public String get_vatNo() {
        return _vatNo;
    }

    public void set_vatNo(String _vatNo) {
        this._vatNo = _vatNo;
    }

    public String get_FSSAIRegNo() {
        return _FSSAIRegNo;
    }

    public void set_FSSAIRegNo(String _FSSAIRegNo) {
        this._FSSAIRegNo = _FSSAIRegNo;
    }

    public String get_TradeLicNo() {
        return _TradeLicNo;
    }

    public void set_TradeLicNo(String _TradeLicNo) {
        this._TradeLicNo = _TradeLicNo;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object's speciality.
     */
    public List<String> get_speciality() {
        return _speciality;
    }

    public void set_speciality(List<String> _speciality) {
        this._speciality = _speciality;
    }


    public boolean is_verified() {
        return _verified;
    }

    public void set_verified(boolean _verified) {
        this._verified = _verified;
    }

    public List<String> get_closedDays() {
        return _closedDays;
    }

    public void set_closedDays(List<String> _closedDays) {
        this._closedDays = _closedDays;
    }

    public String get_webUrl() {
        return _webUrl;
    }

    public void set_webUrl(String _webUrl) {
        this._webUrl = _webUrl;
    }

    public String get_fbUrl() {
        return _fbUrl;
    }

    public void set_fbUrl(String _fbUrl) {
        this._fbUrl = _fbUrl;
    }

    public String get_twrUrl() {
        return _twrUrl;
    }

    public void set_twrUrl(String _twrUrl) {
        this._twrUrl = _twrUrl;
    }

    public String get_instaUrl() {
        return _instaUrl;
    }

    public void set_instaUrl(String _instaUrl) {
        this._instaUrl = _instaUrl;
    }

    public String get_gAddress() {
        return _gAddress;
    }

    public void set_gAddress(String _gAddress) {
        this._gAddress = _gAddress;
    }

    public String get_mEmail() {
        return _mEmail;
    }

    public void set_mEmail(String _mEmail) {
        this._mEmail = _mEmail;
    }

    public String get_franchiseId() {
        return _franchiseId;
    }

    public void set_franchiseId(String _franchiseId) {
        this._franchiseId = _franchiseId;
    }

    public String get_about() {
        return _about;
    }

    public void set_about(String _about) {
        this._about = _about;
    }

    public String get_more() {
        return _more;
    }

    public void set_more(String _more) {
        this._more = _more;
    }

    public String get_costFood() {
        return _costFood;
    }

    public void set_costFood(String _costFood) {
        this._costFood = _costFood;
    }

    public String get_costBar() {
        return _costBar;
    }

    public void set_costBar(String _costBar) {
        this._costBar = _costBar;
    }

    public List<String> get_dishes() {
        return _dishes;
    }

    public void set_dishes(List<String> _dishes) {
        this._dishes = _dishes;
    }

    public List<String> get_offers() {
        return _offers;
    }

    public void set_offers(List<String> _offers) {
        this._offers = _offers;
    }

    /**
     * Returns the parsed list of RestaurantFeature, or null if "features" was absent.
     */
    public List<RestaurantFeature> get_features() {
        return _features;
    }

    public void set_features(List<RestaurantFeature> _features) {
        this._features = _features;
    }

    public List<String> get_featurePictures() {
        return _featurePictures;
    }

    public void set_featurePictures(List<String> _featurePictures) {
        this._featurePictures = _featurePictures;
    }

    public String get_foodMenuId() {
        return _foodMenuId;
    }

    public void set_foodMenuId(String _foodMenuId) {
        this._foodMenuId = _foodMenuId;
    }

    public String get_barMenuId() {
        return _barMenuId;
    }

    public void set_barMenuId(String _barMenuId) {
        this._barMenuId = _barMenuId;
    }

    public String get_buffetMenuId() {
        return _buffetMenuId;
    }

    public void set_buffetMenuId(String _buffetMenuId) {
        this._buffetMenuId = _buffetMenuId;
    }

    /**
     * Returns the int as sent by the server; no range check is made, so nothing here holds it
     * within 0 to 100.
     */
    public int get_percentageProfileComplete() {
        return _percentageProfileComplete;
    }

    public void set_percentageProfileComplete(int _percentageProfileComplete) {
        this._percentageProfileComplete = _percentageProfileComplete;
    }

    /**
     * Reflects only local state, since the field is not bound from JSON; a freshly parsed result
     * returns false.
     */
    public boolean is_selected() {
        return _selected;
    }

    public void set_selected(boolean _selected) {
        this._selected = _selected;
    }

    /**
     * Returns false unless the parsed JSON or a caller set it.
     */
    public boolean is_isClubMember() {
        return _isClubMember;
    }

    public void set_isClubMember(boolean _isClubMember) {
        this._isClubMember = _isClubMember;
    }

    public String get_minBeer() {
        return _minBeer;
    }

    public void set_minBeer(String _minBeer) {
        this._minBeer = _minBeer;
    }

    /**
     * Returns the text as stored; a caller needing a number must parse it and handle a null or
     * non-numeric value.
     */
    public String get_costBeer() {
        return _costBeer;
    }

    public void set_costBeer(String _costBeer) {
        this._costBeer = _costBeer;
    }

    public String get_dressCode() {
        return _dressCode;
    }

    /**
     * Accepts null, which replaces the "N/A" default.
     */
    public void set_dressCode(String dressCode) {
        this._dressCode = dressCode;
    }

    /**
     * Returns the stored Date object itself, so changing it with setTime alters this result.
     */
    public Date get_lastUpdatedOn() {
        return _lastUpdatedOn;
    }

    public void set_lastUpdatedOn(Date _lastUpdatedOn) {
        this._lastUpdatedOn = _lastUpdatedOn;
    }
}
