/*
 * Describes a user shown as featured in the feed, with id, name, picture, several activity counts
 * and a following flag, read by Jackson with unknown keys ignored. Unlike the comment and auth
 * models, the name arrives under the key userName.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class to represent a featured user in the feed.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedFeaturedUser {

    @JsonProperty("userId")
    private String _userId;

    @JsonProperty("userName")
    private String _userName;

    @JsonProperty("displayPicture")
    private String _displayPicture;

    /**
     * The only boxed count, though its setter takes an int; like the int counts below it starts at
     * 0, so a missing key reads as zero.
     */
    @JsonProperty("postCount")
    private Integer _postCount = 0;

    @JsonProperty("foodieCount")
    private int _foodieCount = 0;

    @JsonProperty("bloggerCount")
    private int _bloggerCount = 0;

    @JsonProperty("recipeCount")
    private int _recipeCount = 0;

    @JsonProperty("discoveryCount")
    private int _discoveryCount = 0;

    /**
     * Primitive boolean, so a missing following key reads as false.
     */
    @JsonProperty("following")
    private boolean _following;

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

    public String get_displayPicture() {
        return _displayPicture;
    }

    public void set_displayPicture(String _displayPicture) {
        this._displayPicture = _displayPicture;
    }

    public Integer get_postCount() {
        return _postCount;
    }

    public void set_postCount(int _postCount) {
        this._postCount = _postCount;
    }

    public int get_foodieCount() {
        return _foodieCount;
    }

    public void set_foodieCount(int _foodieCount) {
        this._foodieCount = _foodieCount;
    }

    public int get_bloggerCount() {
        return _bloggerCount;
    }

    public void set_bloggerCount(int _bloggerCount) {
        this._bloggerCount = _bloggerCount;
    }

    public int get_discoveryCount() {
        return _discoveryCount;
    }

    public void set_discoveryCount(int _discoveryCount) {
        this._discoveryCount = _discoveryCount;
    }

    public int get_recipeCount() {
        return _recipeCount;
    }

    public void set_recipeCount(int _recipeCount) {
        this._recipeCount = _recipeCount;
    }

    public boolean is_following() {
        return _following;
    }

    public void set_following(boolean _following) {
        this._following = _following;
    }
}
