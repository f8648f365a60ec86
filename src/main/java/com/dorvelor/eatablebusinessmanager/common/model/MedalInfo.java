/*
 * Describes one medal: a level, a type, three count and text pairs (count/text,
 * lessCount/lessText, highCount/highText) and a certificate string, bound to JSON with unknown
 * keys ignored. Its natural ordering sorts medals by level from highest to lowest.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MedalInfo implements Comparable<MedalInfo> {
    /**
     * Boxed Integer, so it can be null when the key is absent. compareTo unboxes it on both sides,
     * so every medal being sorted needs a level.
     */
    @JsonProperty("level")
    private Integer _level;
    @JsonProperty("type")
    private String _type;
    @JsonProperty("count")
    private int _count;
    @JsonProperty("text")
    private String _text;
    @JsonProperty("lessCount")
    private int _lessCount;
    @JsonProperty("lessText")
    private String _lessText;
    @JsonProperty("highCount")
    private int _highCount;
    @JsonProperty("highText")
    private String _highText;
    @JsonProperty("certificate")
    private String _certificate;

    public Integer get_level() {
        return _level;
    }

    public void set_level(Integer level) {
        this._level = level;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String type) {
        this._type = type;
    }

    public int get_count() {
        return _count;
    }

    public void set_count(int count) {
        this._count = count;
    }

    public String get_text() {
        return _text;
    }

    public void set_text(String text) {
        this._text = text;
    }

    public int get_lessCount() {
        return _lessCount;
    }

    public void set_lessCount(int lessCount) {
        this._lessCount = lessCount;
    }

    public String get_lessText() {
        return _lessText;
    }

    public void set_lessText(String lessText) {
        this._lessText = lessText;
    }

    public int get_highCount() {
        return _highCount;
    }

    public void set_highCount(int highCount) {
        this._highCount = highCount;
    }

    public String get_highText() {
        return _highText;
    }

    public void set_highText(String highText) {
        this._highText = highText;
    }

    public String get_certificate() {
        return _certificate;
    }

    public void set_certificate(String certificate) {
        this._certificate = certificate;
    }

    /**
     * Compares the other medal's level against this one, which reverses the usual order. With this
     * medal at level 2 and the other at level 5, 5.compareTo(2) is positive, so this medal sorts
     * after it and Collections.sort yields 5 before 2. Equal levels return 0, and a null level on
     * either side throws NullPointerException.
     */
    @Override
    public int compareTo(MedalInfo medalInfo) {
        return medalInfo._level.compareTo(get_level());
    }


}
