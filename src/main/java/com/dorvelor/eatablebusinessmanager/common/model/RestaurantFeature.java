/*
 * Holds a tag and an icon string bound from JSON, with value equality on both, so features can be
 * compared and deduplicated in collections.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestaurantFeature {

    @JsonProperty("tag")
    private String _tag;

    @JsonProperty("icon")
    private String _icon;

    /**
     * Leaves tag and icon null until they are set; the two-argument constructor fills both at
     * once.
     */
    public RestaurantFeature() {

    }

    public RestaurantFeature(String tag, String icon) {
        this._tag = tag;
        this._icon = icon;
    }

    public String get_tag() {
        return _tag;
    }

    public void set_tag(String _tag) {
        this._tag = _tag;
    }

    public String get_icon() {
        return _icon;
    }

    public void set_icon(String _icon) {
        this._icon = _icon;
    }

    /**
     * True only for another RestaurantFeature whose tag and icon both match by String.equals; null
     * or any other type gives false, since instanceof fails for them.
     */
    @Override
    @JsonIgnore
    public boolean equals(Object obj) {
        if (!(obj instanceof RestaurantFeature)) {
            return false;
        }
        RestaurantFeature feature = (RestaurantFeature)obj;
        return this._tag.equals(feature.get_tag()) && this._icon.equals(feature.get_icon());
    }

    /**
     * Built from the same tag and icon as equals, so equal features hash alike in sets and maps.
     */
    @Override
    public int hashCode() {
        return Objects.hash(_tag, _icon);
    }

}
