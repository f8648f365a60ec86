/*
 * Jackson-bound model of one posted image, with the posting user's id, name, nick and image, plus
 * a timestamp. Each private field is mapped to its JSON key by @JsonProperty, unknown keys are
 * skipped, and the accessors pass values through unchanged.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscoveryImageResult {

    @JsonProperty("id")
    private String _id;

    /**
     * image and userImage are kept as raw strings; this class neither parses nor loads them.
     */
    @JsonProperty("image")
    private String _image;

    @JsonProperty("userId")
    private String _userId;

    @JsonProperty("userName")
    private String _userName;

    @JsonProperty("userNick")
    private String _userNick;

    @JsonProperty("userImage")
    private String _userImage;

    /**
     * Boxed Long, so it is null when the key is missing. Unboxing it into a long then throws
     * NullPointerException.
     */
    @JsonProperty("timeStamp")
    private Long _timeStamp;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_image() {
        return _image;
    }

    public void set_image(String _image) {
        this._image = _image;
    }

    public String get_userId() {
        return _userId;
    }

    public void set_userId(String _userId) {
        this._userId = _userId;
    }

    public String get_userName() {
        return _userName;
    }

    public void set_userName(String _userName) {
        this._userName = _userName;
    }

    public String get_userNick() {
        return _userNick;
    }

    public void set_userNick(String _userNick) {
        this._userNick = _userNick;
    }

    public String get_userImage() {
        return _userImage;
    }

    public void set_userImage(String _userImage) {
        this._userImage = _userImage;
    }

    public Long get_timeStamp() {
        return _timeStamp;
    }

    public void set_timeStamp(Long _timeStamp) {
        this._timeStamp = _timeStamp;
    }
}
