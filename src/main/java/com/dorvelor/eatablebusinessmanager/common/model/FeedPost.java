/*
 * Holds one feed post as a Jackson-bound data object. Each private field is read from and written
 * to the JSON key named in its @JsonProperty. Unknown keys in incoming JSON are skipped instead of
 * failing deserialization. The class has no logic of its own, and every accessor reads or replaces
 * exactly one field. Nested values are held as other model types: FeedTaggedUser, Rating,
 * FeedComment, EatableTagUserSpan and RestaurantAutoCompleteResult. Boxed fields stay null when
 * their key is absent, while primitive int fields fall back to 0.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedPost {
    @JsonProperty("postId")
    private String _postId;
    @JsonProperty("userId")
    private String _userId;
    @JsonProperty("userName")
    private String _userName;
    @JsonProperty("userNick")
    private String _userNick;
    @JsonProperty("userDisplayPicture")
    private String _userDisplayPicture;
    /**
     * Unlike its neighbours this field has no leading underscore, and its accessors are
     * getTimeStamp/setTimeStamp. The JSON key is still fixed by the annotation. It is a boxed
     * Long, so it is null when the key is absent.
     */
    @JsonProperty("timeStamp")
    private Long timeStamp;
    @JsonProperty("feedTitle")
    private String _feedTitle;
    @JsonProperty("feedImage")
    private String _feedImage;
    @JsonProperty("feedText")
    private String _feedText;
    @JsonProperty("feedLocationText")
    private String _feedLocationText;
    /**
     * Latitude and longitude are boxed Doubles, so a post without coordinates keeps null here
     * rather than 0.0, which would be a real position. Check for null before unboxing either one.
     */
    @JsonProperty("feedLat")
    private Double _feedLat;
    @JsonProperty("feedLon")
    private Double _feedLon;
    @JsonProperty("placeId")
    private String _placeId;
    /**
     * Left null when the JSON has no taggedUsers key, unlike the list fields further down, which
     * start as empty lists.
     */
    @JsonProperty("taggedUsers")
    private List<FeedTaggedUser> _taggedUsers;
    @JsonProperty("rating")
    private Rating _rating;
    @JsonProperty("latestComment")
    private FeedComment _latestComment;
    /**
     * Primitive ints such as this count and _myRating read as 0 when the key is missing, so a
     * missing value cannot be told apart from a real zero.
     */
    @JsonProperty("commentCount")
    private int _commentCount;
    @JsonProperty("myRating")
    private int _myRating;
    @JsonProperty("type")
    private String _type;
    /**
     * Starts as an empty ArrayList, so a post deserialized without this key, or built with the
     * no-arg constructor, returns an empty list rather than null. An explicit JSON null or a
     * set_tags(null) call still replaces it with null. The same holds for _hashTags, _expTags and
     * _feedImages.
     */
    @JsonProperty("tagged")
    private List<EatableTagUserSpan> _tags= new ArrayList<>();
    @JsonProperty("hashTags")
    private List<EatableTagUserSpan> _hashTags= new ArrayList<>();
    @JsonProperty("foodieLevel")
    private int _foodieLevel;
    @JsonProperty("discoveryLevel")
    private int _discoveryLevel;
    @JsonProperty("bloggerLevel")
    private int _bloggerLevel;
    @JsonProperty("recipeLevel")
    private int _recipeLevel;
    /**
     * Boxed Boolean with three states: true, false, and null when the key is absent. Unboxing it
     * directly can therefore throw NullPointerException.
     */
    @JsonProperty("isRestaurant")
    private Boolean _isRestaurant;
    @JsonProperty("thumbnail")
    private String _thumbnail;
    /**
     * A nested object kept apart from the flat _feedLocationText, _feedLat, _feedLon and _placeId
     * fields. Nothing in this class keeps the two in step.
     */
    @JsonProperty("postLocation")
    private RestaurantAutoCompleteResult _postLocation;
    @JsonProperty("userExperienceIndex")
    private String _userExperienceIndex;
    @JsonProperty("expTags")
    private List<String> _expTags= new ArrayList<>();
    /**
     * Kept separately from the single _feedImage string, and nothing in this class fills one from
     * the other.
     */
    @JsonProperty("feedImages")
    private List<String> _feedImages= new ArrayList<>();
    @JsonProperty("recipeAbout")
    private String _recipeAbout;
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

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String get_feedTitle() {
        return _feedTitle;
    }

    public void set_feedTitle(String feedTitle) {
        this._feedTitle = feedTitle;
    }

    public String get_feedImage() {
        return _feedImage;
    }

    public void set_feedImage(String feedImage) {
        this._feedImage = feedImage;
    }

    public String get_feedText() {
        return _feedText;
    }

    public void set_feedText(String feedText) {
        this._feedText = feedText;
    }

    public String get_feedLocationText() {
        return _feedLocationText;
    }

    public void set_feedLocationText(String feedLocationText) {
        this._feedLocationText = feedLocationText;
    }

    public Double get_feedLat() {
        return _feedLat;
    }

    public void set_feedLat(Double feedLat) {
        this._feedLat = feedLat;
    }

    public Double get_feedLon() {
        return _feedLon;
    }

    public void set_feedLon(Double feedLon) {
        this._feedLon = feedLon;
    }

    public String get_placeId() {
        return _placeId;
    }

    public void set_placeId(String placeId) {
        this._placeId = placeId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * post. The list setters likewise keep the caller's reference.
     */
    public List<FeedTaggedUser> get_taggedUsers() {
        return _taggedUsers;
    }

    public void set_taggedUsers(List<FeedTaggedUser> taggedUsers) {
        this._taggedUsers = taggedUsers;
    }

    public Rating get_rating() {
        return _rating;
    }

    public void set_rating(Rating rating) {
        this._rating = rating;
    }

    public FeedComment get_latestComment() {
        return _latestComment;
    }

    public void set_latestComment(FeedComment latestComment) {
        this._latestComment = latestComment;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String type) {
        _type = type;
    }

    public String get_userDisplayPicture()
    {
        return _userDisplayPicture;
    }

    public void set_userDisplayPicture(String userDisplayPicture)
    {
        _userDisplayPicture = userDisplayPicture;
    }

    public int get_myRating() {
        return _myRating;
    }

    public void set_myRating(int _myRating) {
        this._myRating = _myRating;
    }

    public int get_commentCount() {
        return _commentCount;
    }

    public void set_commentCount(int _commentCount) {
        this._commentCount = _commentCount;
    }

    public List<EatableTagUserSpan> get_tags() { return _tags;}
    public void set_tags(List<EatableTagUserSpan> tags) { this._tags = tags;}

    public List<EatableTagUserSpan> get_hashTags() { return _hashTags;}
    public void set_hashTags(List<EatableTagUserSpan> hashTags) { this._hashTags = hashTags;}
    public int get_foodieLevel() {
        return _foodieLevel;
    }

    public void set_foodieLevel(int foodieLevel) {
        this._foodieLevel = foodieLevel;
    }

    public int get_discoveryLevel() {
        return _discoveryLevel;
    }

    public void set_discoveryLevel(int discoveryLevel) {
        this._discoveryLevel = discoveryLevel;
    }

    public int get_bloggerLevel() {
        return _bloggerLevel;
    }

    public void set_bloggerLevel(int bloggerLevel) {
        this._bloggerLevel = bloggerLevel;
    }

    public int get_recipeLevel() {
        return _recipeLevel;
    }

    public void set_recipeLevel(int recipeLevel) {
        this._recipeLevel = recipeLevel;
    }

    public Boolean get_isRestaurant() {
        return _isRestaurant;
    }

    public void set_isRestaurant(Boolean _isRestaurant) {
        this._isRestaurant = _isRestaurant;
    }

    public String get_thumbnail() {
        return _thumbnail;
    }

    public void set_thumbnail(String thumbnail) {
        this._thumbnail = thumbnail;
    }

    public RestaurantAutoCompleteResult get_postLocation() {
        return _postLocation;
    }

    public void set_postLocation(RestaurantAutoCompleteResult postLocation) {
        this._postLocation = postLocation;
    }

    public String get_userExperienceIndex() {
        return _userExperienceIndex;
    }

    public void set_userExperienceIndex(String userExperienceIndex) {
        this._userExperienceIndex = userExperienceIndex;
    }

    public List<String> get_expTags() {
        return _expTags;
    }

    public void set_expTags(List<String> expTags) {
        this._expTags = expTags;
    }

    public List<String> get_feedImages() {
        return _feedImages;
    }

    public void set_feedImages(List<String> feedImages) {
        this._feedImages = feedImages;
    }
    public String get_recipeAbout() {
        return _recipeAbout;
    }

    public void set_recipeAbout(String _recipeAbout) {
        this._recipeAbout = _recipeAbout;
    }
}
