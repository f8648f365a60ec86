/*
 * Holds one level's count, title, certificate and a list of UserSearchResult followers, bound to
 * JSON with unknown keys ignored, and orders instances by count in ascending order.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MedalsLevelInfo implements Comparable<MedalsLevelInfo>{
    @JsonProperty("level")
    private Integer _level;
    @JsonProperty("count")
    private Integer _count;
    @JsonProperty("title")
    private String _title;
    @JsonProperty("certificate")
    private String _certificate;

    public List<UserSearchResult> get_followers() {
        return _followers;
    }

    public void set_followers(List<UserSearchResult> _followers) {
        this._followers = _followers;
    }

    /**
     * Starts empty, so a missing followers key yields an empty list rather than null.
     */
    @JsonProperty("followers")
    private List<UserSearchResult> _followers=new ArrayList<>();
    /**
     * Unboxes the Integer field, so it throws NullPointerException if level was absent from the
     * JSON; get_count behaves the same way.
     */
    public int get_level() {
        return _level;
    }

    public void set_level(int _level) {
        this._level = _level;
    }

    public int get_count() {
        return _count;
    }

    public void set_count(int _count) {
        this._count = _count;
    }

    public String get_title() {
        return _title;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public String get_certificate() {
        return _certificate;
    }

    public void set_certificate(String _certificate) {
        this._certificate = _certificate;
    }

    /**
     * Sorts by count in ascending order. Counts 3 and 7 give 3.compareTo(7) < 0, so the count-3
     * entry sorts first. A null _count on this side throws, and one on the other side throws
     * inside get_count.
     */
    @Override
    public int compareTo(MedalsLevelInfo info) {
        return _count.compareTo(info.get_count());
    }
}
