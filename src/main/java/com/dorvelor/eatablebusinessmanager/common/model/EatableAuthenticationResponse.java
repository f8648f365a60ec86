/*
 * Carries the result of a user sign-in as returned by the server, mapped by Jackson with unknown
 * keys ignored. Besides identity strings such as token, userId and name, it holds account flags
 * saying whether email, date of birth and gender are on record, whether the email is verified and
 * whether the account is active. Several JSON keys map to differently named fields, so match
 * server payloads by the annotations, not by field names.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class to represent EatableAuthenticationResponse.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EatableAuthenticationResponse {

    @JsonProperty("token")
    private String _token;

    /**
     * The JSON key is email, stored as _userEmail and read through get_userEmail.
     */
    @JsonProperty("email")
    private String _userEmail;

    @JsonProperty("name")
    private String _name;

    @JsonProperty("displayPicture")
    private String _displayPicture;

    @JsonProperty("userId")
    private String _userId;

    /**
     * The JSON key is loginType; the value is kept as a free string with no check against known
     * types.
     */
    @JsonProperty("loginType")
    private String _userLoginType;

    /**
     * These flags are primitive booleans, so any flag missing from the payload reads as false.
     */
    @JsonProperty("emailAvailable")
    private boolean _emailAvailable;

    @JsonProperty("emailVerified")
    private boolean _emailVerified;

    @JsonProperty("isActive")
    private boolean _isActive;

    @JsonProperty("dobAvailable")
    private boolean _dobAvailable;

    @JsonProperty("genderAvailable")
    private boolean _genderAvailable;

    /**
     * A second token, held apart from _token and passed through unchanged by this class.
     */
    @JsonProperty("latestVerifyToken")
    private String _latestVerifyToken;

    public boolean is_isActive() {
        return _isActive;
    }

    public void set_isActive(boolean _isActive) {
        this._isActive = _isActive;
    }

    public String get_token() {
        return _token;
    }

    public void set_token(String _token) {
        this._token = _token;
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

    public boolean is_emailAvailable() {
        return _emailAvailable;
    }

    public void set_emailAvailable(boolean _emailAvailable) {
        this._emailAvailable = _emailAvailable;
    }

    public boolean is_emailVerified() {
        return _emailVerified;
    }

    public void set_emailVerified(boolean _emailVerified) {
        this._emailVerified = _emailVerified;
    }

    public boolean is_dobAvailable() {
        return _dobAvailable;
    }

    public void set_dobAvailable(boolean _dobAvailable) {
        this._dobAvailable = _dobAvailable;
    }

    public String get_latestVerifyToken() {
        return _latestVerifyToken;
    }

    public void set_latestVerifyToken(String _latestVerifyToken) {
        this._latestVerifyToken = _latestVerifyToken;
    }

    public String get_userLoginType() {
        return _userLoginType;
    }

    public void set_userLoginType(String _userLoginType) {
        this._userLoginType = _userLoginType;
    }

    public String get_userEmail() {
        return _userEmail;
    }

    public void set_userEmail(String _userEmail) {
        this._userEmail = _userEmail;
    }

    public String get_userId() {
        return _userId;
    }

    public void set_userId(String _userId) {
        this._userId = _userId;
    }

    public boolean is_genderAvailable() {
        return _genderAvailable;
    }

    public void set_genderAvailable(boolean _genderAvailable) {
        this._genderAvailable = _genderAvailable;
    }
}
