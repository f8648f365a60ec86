/*
 * Marks one tagged stretch of text with the tagged user's id, the shown text and its start and end
 * offsets, and round-trips through JSON with Jackson. Spans sort by start, and the shift methods
 * move both offsets together so a span can follow text added or removed before it.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class to represent EatableTagUserSpan with name, uid and span details in a string.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EatableTagUserSpan implements Comparable<EatableTagUserSpan> {
    @JsonProperty("userId")
    private String _userId;

    @JsonProperty("text")
    private String _text;

    /**
     * These boxed offsets stay null after the no-argument constructor until set; get_start and
     * get_end unbox them and throw NullPointerException while null.
     */
    @JsonProperty("start")
    private Integer _start;

    @JsonProperty("end")
    private Integer _end;

    public EatableTagUserSpan() {
    }

    public EatableTagUserSpan(int start, int end, String name, String uid) {
        this._start = start;
        this._end = end;
        this._userId = uid;
        this._text = name;
    }

    public int get_start() {
        return _start;
    }

    public void set_start(int _start) {
        this._start = _start;
    }

    public int get_end() {
        return _end;
    }

    public void set_end(int _end) {
        this._end = _end;
    }

    public String get_userId() {
        return _userId;
    }

    public void set_userId(String _userId) {
        this._userId = _userId;
    }

    public String get_text() {
        return _text;
    }

    public void set_text(String _text) {
        this._text = _text;
    }

    @Override
    @JsonIgnore
    public int compareTo(EatableTagUserSpan other) {
        // Orders by start only, so two spans with the same start compare as 0 whatever their ends.
        return (this._start.compareTo(other.get_start()));
    }

    @JsonIgnore
    public void rightShift() {
        this._start += 1;
        this._end += 1;
    }

    @JsonIgnore
    public void rightShift(int rightShiftBy) {
        // Adds the same amount to both offsets, e.g. start 3 and end 8 shifted by 2 become 5 and
        // 10.
        this._start += rightShiftBy;
        this._end += rightShiftBy;
    }

    @JsonIgnore
    public void leftShift() {
        this._start -= 1;
        this._end -= 1;
    }
}
