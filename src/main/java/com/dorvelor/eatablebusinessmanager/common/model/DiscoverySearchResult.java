/*
 * Jackson-bound model of one discovery search hit. It carries an id, name and descriptive text, an
 * image, follower and recommender counts with followed and recommended flags, coordinates and a
 * distance. Fields are private and mapped to JSON keys by @JsonProperty, unknown keys are ignored,
 * and every accessor returns or stores its field without conversion.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)

public class DiscoverySearchResult {
    @JsonProperty("discoveryId")
    private String _discoveryId;

    @JsonProperty("discoveryName")
    private String _discoveryName;

    /**
     * cuisines is a single String, not a list, so splitting out several cuisines is left to the
     * reader.
     */
    @JsonProperty("cuisines")
    private String _cuisines;

    @JsonProperty("establishment")
    private String _establishment;

    @JsonProperty("location")
    private String _location;

    @JsonProperty("discoveryImage")
    private String _discoveryImage;

    /**
     * Counts and flags are primitives, so a missing count reads 0 and a missing flag reads false,
     * the same as values that were actually sent.
     */
    @JsonProperty("followerCount")
    private int _followerCount;

    @JsonProperty("followed")
    private boolean _followed;

    @JsonProperty("recommenderCount")
    private int _recommenderCount;

    @JsonProperty("recommended")
    private boolean _recommended;

    @JsonProperty("speciality")
    private String _speciality;

    /**
     * The JSON keys lat and lon differ from the field names _latitude and _longitude, so code that
     * builds this JSON by hand must use the short keys. As primitive doubles, missing coordinates
     * read 0.0, which is a valid point rather than an absent one.
     */
    @JsonProperty("lat")
    private double _latitude;

    @JsonProperty("lon")
    private double _longitude;

    /**
     * Stored as a float, so it keeps only about seven significant digits of the JSON value. This
     * class does not fix its unit.
     */
    @JsonProperty("distance")
    private float _distance;

    public String get_discoveryId() {
        return _discoveryId;
    }

    public void set_discoveryId(String discoveryId) {
        this._discoveryId = discoveryId;
    }

    public String get_discoveryName() {
        return _discoveryName;
    }

    public void set_discoveryName(String _discoveryName) {
        this._discoveryName = _discoveryName;
    }

    public String get_cuisines() {
        return _cuisines;
    }

    public void set_cuisines(String _cuisines) {
        this._cuisines = _cuisines;
    }

    public String get_establishment() {
        return _establishment;
    }

    public void set_establishment(String _establishment) {
        this._establishment = _establishment;
    }

    public String get_location() {
        return _location;
    }

    public void set_location(String _location) {
        this._location = _location;
    }

    public String get_discoveryImage() {
        return _discoveryImage;
    }

    public void set_discoveryImage(String _discoveryImage) {
        this._discoveryImage = _discoveryImage;
    }

    public int get_followerCount() {
        return _followerCount;
    }

    public void set_followerCount(int _followerCount) {
        this._followerCount = _followerCount;
    }

    public boolean is_followed() {
        return _followed;
    }

    public void set_followed(boolean _followed) {
        this._followed = _followed;
    }

    public int get_recommenderCount() {
        return _recommenderCount;
    }

    public void set_recommenderCount(int _recommenderCount) {
        this._recommenderCount = _recommenderCount;
    }

    public boolean is_recommended() {
        return _recommended;
    }

    public void set_recommended(boolean _recommended) {
        this._recommended = _recommended;
    }

    public String get_speciality() {
        return _speciality;
    }

    public void set_speciality(String _speciality) {
        this._speciality = _speciality;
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

    public float get_distance() {
        return _distance;
    }

    public void set_distance(float _distance) {
        this._distance = _distance;
    }
}
