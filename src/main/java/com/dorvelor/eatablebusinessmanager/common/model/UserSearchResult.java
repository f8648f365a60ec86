/*
 * Holds one user entry from a search response, filled by Jackson from the annotated JSON keys,
 * with unknown keys ignored. Plain getters and setters expose every field. The primitive fields
 * cannot be null: a key missing from the JSON leaves them at false or zero.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSearchResult {

    @JsonProperty("id")
    private String _id;

    @JsonProperty("name")
    private String _name;

    /**
     * Primitive boolean, so a missing key reads as false; nick is only meaningful to callers when
     * this is true.
     */
    @JsonProperty("hasNick")
    private boolean _hasNick;

    @JsonProperty("nick")
    private String _nick;

    @JsonProperty("displayPicture")
    private String _displayPicture;

    /**
     * A single String, not a list, so any separation between interests is whatever the server put
     * in the text.
     */
    @JsonProperty("interests")
    private String _interests;

    /**
     * Follower and following counts are primitive ints and default to 0 when the key is missing.
     */
    @JsonProperty("numFollower")
    private int _numFollower;

    @JsonProperty("numFollowing")
    private int _numFollowing;

    @JsonProperty("status")
    private String _status;

    /**
     * The date is kept as three separate ints; a missing part stays 0, so a reader cannot tell an
     * absent date from a zero value.
     */
    @JsonProperty("day")
    private int _day;

    @JsonProperty("month")
    private int _month;

    @JsonProperty("year")
    private int _year;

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

    public boolean is_hasNick() {
        return _hasNick;
    }

    public void set_hasNick(boolean _hasNick) {
        this._hasNick = _hasNick;
    }

    public String get_nick() {
        return _nick;
    }

    public void set_nick(String _nick) {
        this._nick = _nick;
    }

    public String get_displayPicture() {
        return _displayPicture;
    }

    public void set_displayPicture(String _displayPicture) {
        this._displayPicture = _displayPicture;
    }

    public String get_interests() {
        return _interests;
    }

    public void set_interests(String _interests) {
        this._interests = _interests;
    }

    public int get_numFollower() {
        return _numFollower;
    }

    public void set_numFollower(int _numFollower) {
        this._numFollower = _numFollower;
    }

    public int get_numFollowing() {
        return _numFollowing;
    }

    public void set_numFollowing(int _numFollowing) {
        this._numFollowing = _numFollowing;
    }

    public String get_status() {
        return _status;
    }

    public void set_status(String _status) {
        this._status = _status;
    }

    public int get_day() {
        return _day;
    }

    public void set_day(int _day) {
        this._day = _day;
    }

    public int get_month() {
        return _month;
    }

    public void set_month(int _month) {
        this._month = _month;
    }

    public int get_year() {
        return _year;
    }

    public void set_year(int _year) {
        this._year = _year;
    }
}
