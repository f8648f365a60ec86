/*
 * Pairs an image string with the id of a post, bound from the JSON keys "image" and "postId";
 * unknown keys are ignored and either field stays null when its key is missing.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PictureSearchResult {
    @JsonProperty("image")
    private String _image;
    @JsonProperty("postId")
    private String _postId;

    public String get_image() {
        return _image;
    }

    public void set_image(String _image) {
        this._image = _image;
    }

    public String get_postId() {
        return _postId;
    }

    public void set_postId(String _postId) {
        this._postId = _postId;
    }
}
