/*
 * Pairs a user id with a user name under the JSON keys userId and userName; FeedPost and
 * JournalSearchResult hold lists of these, and unknown keys are ignored.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedTaggedUser {
    @JsonProperty("userId")
    private String _userId;
    @JsonProperty("userName")
    private String _userName;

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
}
