/*
 * Holds a user profile as a Jackson-bound data object: identity and token, display details,
 * follower counts, badge maps, per-category levels with text labels, favourites and activity
 * counts. Each accessor reads or replaces exactly one field with no checks, and unknown JSON keys
 * are skipped. Several fields are declared after their accessors. Field position has no effect on
 * Java or on Jackson's binding, which follows each annotation.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalUser {
    @JsonProperty("id")
    private String _id;
    /**
     * Serialized like any other annotated field, so writing this object to JSON includes this
     * value under the key token.
     */
    @JsonProperty("token")
    private String _token;
    @JsonProperty("name")
    private String _name;
    @JsonProperty("displayPicture")
    private String _displayPicture;
    /**
     * Maps a badge key to an Integer count. It is null when the JSON has no badges key, so
     * null-check it before iterating.
     */
    @JsonProperty("badges")
    private Map<String, Integer> _badges;

    /**
     * Maps badge keys to Booleans under the separate JSON key badgesByMe. No code here keeps its
     * key set in line with _badges.
     */
    @JsonProperty("badgesByMe")
    private Map<String, Boolean> _badgesByMe;
    /**
     * Explicitly false, so a profile whose JSON lacks this key reads as not followed. The field
     * has no underscore and is exposed through isFollowing/setFollowing, which Jackson maps to the
     * same name.
     */
    @JsonProperty("following")
    private boolean following = false;

    /**
     * The four level ints default to 0 when absent. Each has a matching LevelText string further
     * down that is set on its own; nothing here derives the text from the number.
     */
    @JsonProperty("foodieLevel")
    private int _foodieLevel;
    @JsonProperty("discoveryLevel")
    private int _discoveryLevel;
    @JsonProperty("bloggerLevel")
    private int _bloggerLevel;
    @JsonProperty("recipeLevel")
    private int _recipeLevel;
    /**
     * A free-form String, not the KotStatus enum, and no set of allowed values is enforced.
     */
    @JsonProperty("status")
    private String _status;
    @JsonProperty("foodieLevelText")
    private String _foodieLevelText;
    @JsonProperty("discoveryLevelText")
    private String _discoveryLevelText;
    @JsonProperty("bloggerLevelText")
    private String _bloggerLevelText;
    @JsonProperty("recipeLevelText")
    private String _recipeLevelText;


    public String get_id() {
        return _id;
    }

    public void set_id(String id) {
        this._id = id;
    }

    public String get_token() {
        return _token;
    }

    public void set_token(String token) {
        this._token = token;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String name) {
        this._name = name;
    }

    public String get_displayPicture() {
        return _displayPicture;
    }

    public void set_displayPicture(String displayPicture) {
        this._displayPicture = displayPicture;
    }

    /**
     * Returns the count received under numOfFollowers. It is independent of the boolean following
     * flag.
     */
    public int get_numOfFollowers() {
        return _numOfFollowers;
    }

    public void set_numOfFollowers(int numOfFollowers) {
        this._numOfFollowers = numOfFollowers;
    }

    public int get_numOfFollowing() {
        return _numOfFollowing;
    }

    public void set_numOfFollowing(int numOfFollowing) {
        this._numOfFollowing = numOfFollowing;
    }

    @JsonProperty("numOfFollowers")
    private int _numOfFollowers;
    @JsonProperty("numOfFollowing")
    private int _numOfFollowing;

    /**
     * Returns the stored map itself, so changes made through it alter this profile.
     */
    public Map<String, Integer> get_badges() {
        return _badges;
    }

    public void set_badges(Map<String, Integer> badges) {
        this._badges = badges;
    }

    public String get_nick() {
        return _nick;
    }

    public void set_nick(String nick) {
        this._nick = nick;
    }

    @JsonProperty("nick")
    private String _nick;

    /**
     * The three string lists below stay null when their keys are absent, unlike FeedPost's lists,
     * which start empty.
     */
    public List<String> get_favCuisineName() {
        return _favCuisineName;
    }

    public void set_favCuisineName(List<String> favCuisineName) {
        this._favCuisineName = favCuisineName;
    }

    public List<String> get_favEstablishmentName() {
        return _favEstablishmentName;
    }

    public void set_favEstablishmentName(List<String> favEstablishmentName) {
        this._favEstablishmentName = favEstablishmentName;
    }

    public List<String> get_interests() {
        return _interests;
    }

    public void set_interests(List<String> interests) {
        this._interests = interests;
    }

    @JsonProperty("favCuisineName")
    private List<String> _favCuisineName;
    @JsonProperty("favEstablishmentName")
    private List<String> _favEstablishmentName;
    @JsonProperty("interests")
    private List<String> _interests;

    public Map<String, Boolean> get_badgesByMe() {
        return _badgesByMe;
    }

    public void set_badgesByMe(Map<String, Boolean> badgesByMe) {
        this._badgesByMe = badgesByMe;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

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

    public String get_status() {
        return _status;
    }

    public void set_status(String status) {
        this._status = status;
    }

    public String get_foodieLevelText() {
        return _foodieLevelText;
    }

    public void set_foodieLevelText(String foodieLevelText) {
        this._foodieLevelText = foodieLevelText;
    }

    public String get_discoveryLevelText() {
        return _discoveryLevelText;
    }

    public void set_discoveryLevelText(String discoveryLevelText) {
        this._discoveryLevelText = discoveryLevelText;
    }

    public String get_bloggerLevelText() {
        return _bloggerLevelText;
    }

    public void set_bloggerLevelText(String bloggerLevelText) {
        this._bloggerLevelText = bloggerLevelText;
    }

    public String get_recipeLevelText() {
        return _recipeLevelText;
    }

    public void set_recipeLevelText(String recipeLevelText) {
        this._recipeLevelText = recipeLevelText;
    }

    public int get_postCount() {
        return _postCount;
    }

    public void set_postCount(int postCount) {
        this._postCount = postCount;
    }

    public int get_recipeCount() {
        return _recipeCount;
    }

    public void set_recipeCount(int recipeCount) {
        this._recipeCount = recipeCount;
    }

    public int get_checkinCount() {
        return _checkinCount;
    }

    public void set_checkinCount(int checkinCount) {
        this._checkinCount = checkinCount;
    }

    public int get_journalCount() {
        return _journalCount;
    }

    public void set_journalCount(int journalCount) {
        this._journalCount = journalCount;
    }

    public int get_discoveryCount() {
        return _discoveryCount;
    }

    public void set_discoveryCount(int discoveryCount) {
        this._discoveryCount = discoveryCount;
    }

    /**
     * These activity counts are separate primitive ints, so a missing key reads as 0. Nothing here
     * relates one count to another.
     */
    @JsonProperty("postCount")
    private int _postCount;
    @JsonProperty("recipeCount")
    private int _recipeCount;
    @JsonProperty("checkinCount")
    private int _checkinCount;
    @JsonProperty("journalCount")
    private int _journalCount;
    @JsonProperty("discoveryCount")
    private int _discoveryCount;



}
