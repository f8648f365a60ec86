/*
 * Holds one comment on a piece of feed content, read from JSON by Jackson with unknown keys
 * ignored. Besides the author's id, name, nick and picture, and the comment's text and time stamp,
 * it carries two lists of EatableTagUserSpan, one under tags and one under hashTags. The
 * constructor starts both lists empty, so a comment without tags never yields null from these
 * getters unless a setter or an explicit JSON null replaces them.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * FeedComment to store comment details on  resourceContent.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedComment {
    @JsonProperty("userId")
    private String _userId;

    @JsonProperty("displayPicture")
    private String _userDisplayPicture;

    @JsonProperty("commentId")
    private String _commentId;

    @JsonProperty("text")
    private String _text;

    @JsonProperty("nick")
    private String _userNick;

    @JsonProperty("name")
    private String _userName;

    /**
     * Boxed Long, so a missing timeStamp stays null; unboxing it without a check throws
     * NullPointerException.
     */
    @JsonProperty("timeStamp")
    private Long _timeStamp;

    @JsonProperty("tags")
    private List<EatableTagUserSpan> _tags;

    /**
     * No default, unlike the tag lists, so this is null when the key is absent.
     */
    @JsonProperty("isRestaurant")
    private Boolean _isRestaurant;

    @JsonProperty("hashTags")
    private List<EatableTagUserSpan> _hashTags;

    public FeedComment() {
        _tags = new ArrayList<>();
        _hashTags = new ArrayList<>();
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

    public String get_userDisplayPicture() {
        return _userDisplayPicture;
    }

    public void set_userDisplayPicture(String _userDisplayPicture) {
        this._userDisplayPicture = _userDisplayPicture;
    }

    public String get_text() {
        return _text;
    }

    public void set_text(String _text) {
        this._text = _text;
    }

    public String get_commentId() {
        return _commentId;
    }

    public void set_commentId(String _commentId) {
        this._commentId = _commentId;
    }

    public Long get_timeStamp() {
        return _timeStamp;
    }

    public void set_timeStamp(Long _timeStamp) {
        this._timeStamp = _timeStamp;
    }

    public String get_userId() {
        return _userId;
    }

    public void set_userId(String _userId) {
        this._userId = _userId;
    }

    /**
     * Returns the held list itself, so changes made through it alter this comment.
     */
    public List<EatableTagUserSpan> get_tags() {
        return _tags;
    }

    public void set_tags(List<EatableTagUserSpan> _tags) {
        this._tags = _tags;
    }

    public Boolean get_isRestaurant() {
        return _isRestaurant;
    }

    public void set_isRestaurant(Boolean _isRestaurant) {
        this._isRestaurant = _isRestaurant;
    }

    public List<EatableTagUserSpan> get_hashTags() {
        return _hashTags;
    }

    public void set_hashTags(List<EatableTagUserSpan> _hashTags) {
        this._hashTags = _hashTags;
    }
}
