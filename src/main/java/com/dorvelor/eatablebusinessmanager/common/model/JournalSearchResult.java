/*
 * Carries a post summary as a Jackson-bound data object: ids, author details, image, title, text,
 * time, location, tagged users and rating figures, with unknown JSON keys ignored. It is flatter
 * than FeedPost, with a single location string instead of coordinates and place objects, and
 * rating totals instead of a Rating object. Every method is a plain field accessor with no checks,
 * so any value passed in is stored as is.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JournalSearchResult {
    @JsonProperty("postId")
    private String _postId;
    @JsonProperty("userId")
    private String _userId;
    @JsonProperty("userName")
    private String _userName;
    @JsonProperty("userNick")
    private String _userNick;
    @JsonProperty("userImage")
    private String _userImage;
    @JsonProperty("image")
    private String _image;
    @JsonProperty("title")
    private String _title;
    @JsonProperty("text")
    private String _text;
    /**
     * Boxed Long, so it is null when the key is absent. The JSON key is timeStamp, the same as in
     * FeedPost.
     */
    @JsonProperty("timeStamp")
    private Long _timeStamp;
    @JsonProperty("location")
    private String _location;
    /**
     * The JSON key is the singular taggedUser, while FeedPost uses taggedUsers for the same
     * element type. The list stays null when the key is absent.
     */
    @JsonProperty("taggedUser")
    private List<FeedTaggedUser> _taggedUser;
    /**
     * Both rating figures are primitives, so a record with no such keys reads as 0 and 0.0f. No
     * code here ties averageRating to totalRatings; each is stored exactly as received.
     */
    @JsonProperty("totalRatings")
    private int _totalRatings;
    @JsonProperty("averageRating")
    private float _averageRating;
    @JsonProperty("commentCount")
    private int _commentCount;

    public String get_postId() {
        return _postId;
    }

    public void set_postId(String postId) {
        this._postId = postId;
    }

    public String get_userId() {
        return _userId;
    }

    public void set_userId(String userId) {
        this._userId = userId;
    }

    public String get_userName() {
        return _userName;
    }

    public void set_userName(String userName) {
        this._userName = userName;
    }

    public String get_userNick() {
        return _userNick;
    }

    public void set_userNick(String userNick) {
        this._userNick = userNick;
    }

    public String get_userImage() {
        return _userImage;
    }

    public void set_userImage(String userImage) {
        this._userImage = userImage;
    }

    public String get_image() {
        return _image;
    }

    public void set_image(String image) {
        this._image = image;
    }

    public String get_title() {
        return _title;
    }

    public void set_title(String title) {
        this._title = title;
    }

    public String get_text() {
        return _text;
    }

    public void set_text(String text) {
        this._text = text;
    }

    public Long get_timeStamp() {
        return _timeStamp;
    }

    public void set_timeStamp(Long timeStamp) {
        this._timeStamp = timeStamp;
    }

    public String get_location() {
        return _location;
    }

    public void set_location(String location) {
        this._location = location;
    }

    public List<FeedTaggedUser> get_taggedUser() {
        return _taggedUser;
    }

    public void set_taggedUser(List<FeedTaggedUser> taggedUser) {
        this._taggedUser = taggedUser;
    }

    public int get_totalRatings() {
        return _totalRatings;
    }

    public void set_totalRatings(int _totalRatings) {
        this._totalRatings = _totalRatings;
    }

    public float get_averageRating() {
        return _averageRating;
    }

    public void set_averageRating(float averageRating) {
        this._averageRating = averageRating;
    }

    public int get_commentCount() {
        return _commentCount;
    }

    public void set_commentCount(int _commentCount) {
        this._commentCount = _commentCount;
    }



}
