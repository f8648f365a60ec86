/*
 * Holds one user notification read from JSON by Jackson, which maps each annotated key onto its
 * underscore-prefixed field and skips any key this class does not declare.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserNotification {

    @JsonProperty("timeStamp")
    private Long _timeStamp;

    @JsonProperty("type")
    private String _type;

    @JsonProperty("_id")
    private String _id;

    @JsonProperty("extra")
    private Map<String, Object> _extra;

    public Long get_timeStamp() {
        return _timeStamp;
    }

    public void set_timeStamp(Long _timeStamp) {
        this._timeStamp = _timeStamp;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public Map<String, Object> get_extra() {
        return _extra;
    }

    public void set_extra(Map<String, Object> _extra) {
        this._extra = _extra;
    }
}
