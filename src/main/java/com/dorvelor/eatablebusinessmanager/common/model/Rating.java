/*
 * Holds a five-bucket star count together with a total and an average derived from it. The counts
 * are plain settable ints, and processRating recomputes the total and average from them. Setting
 * counts without calling it afterwards leaves the stored total and average stale, because nothing
 * else updates them.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Rating {
    @JsonProperty("totalRatings")
    private int _totalRatings;
    @JsonProperty("averageRating")
    private float _averageRating;
    @JsonProperty("star_1")
    private int _star_1;
    @JsonProperty("star_2")
    private int _star_2;
    @JsonProperty("star_3")
    private int _star_3;
    @JsonProperty("star_4")
    private int _star_4;
    @JsonProperty("star_5")
    private int _star_5;

    public Rating() {
        _totalRatings = 0;
        _averageRating = 0;
        _star_1 = 0;
        _star_2 = 0;
        _star_3 = 0;
        _star_4 = 0;
        _star_5 = 0;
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

    public void set_averageRating(float _averageRating) {
        this._averageRating = _averageRating;
    }

    public int get_star_1() {
        return _star_1;
    }

    public void set_star_1(int _star_1) {
        this._star_1 = _star_1;
    }

    public int get_star_2() {
        return _star_2;
    }

    public void set_star_2(int _star_2) {
        this._star_2 = _star_2;
    }

    public int get_star_3() {
        return _star_3;
    }

    public void set_star_3(int _star_3) {
        this._star_3 = _star_3;
    }

    public int get_star_4() {
        return _star_4;
    }

    public void set_star_4(int _star_4) {
        this._star_4 = _star_4;
    }

    public int get_star_5() {
        return _star_5;
    }

    public void set_star_5(int _star_5) {
        this._star_5 = _star_5;
    }

    /**
     * Overwrites both derived fields, so any total or average set directly or read from JSON is
     * replaced by values computed from the five counts.
     */
    public void processRating() {
        _totalRatings = _star_1 + _star_2 + _star_3 + _star_4 + _star_5;
        // With no ratings the average is forced to 0; dividing 0 by 0.0 would give NaN.
        if (_totalRatings == 0) {
            _averageRating = 0;
        } else {
            // The weighted sum is an int, and dividing by a double prevents integer division: one
            // 1-star and three 5-star counts give (1 + 15) / 4.0 = 4.0, and one 4-star with one
            // 5-star gives 9 / 2.0 = 4.5.
            _averageRating = (float) ((_star_1 + _star_2 * 2 + _star_3 * 3 + _star_4 * 4 + _star_5 * 5) / Double.valueOf(_totalRatings).doubleValue());
        }
    }
}
