/*
 * Holds one Kot entry as a Jackson-bound object: its order lines, a KotStatus, three timestamps
 * and a kotNumber, with unknown JSON keys ignored. The constructor seeds the timestamps and
 * kotNumber with -1 so that absent values are recognisable.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KotEntryResult {
    private String _id;
    @JsonProperty("orders")
    private List<OrderMenuEntryResult> _orders;

    public KotStatus get_status() {
        return _status;
    }

    public void set_status(KotStatus _status) {
        this._status = _status;
    }

    @JsonProperty("status")
    private KotStatus _status;

    public Long get_placedTimeStamp() {
        return _placedTimeStamp;
    }

    public void set_placedTimeStamp(Long _placedTimeStamp) {
        this._placedTimeStamp = _placedTimeStamp;
    }

    public Long get_confirmedTimeStamp() {
        return _confirmedTimeStamp;
    }

    public void set_confirmedTimeStamp(Long _confirmedTimeStamp) {
        this._confirmedTimeStamp = _confirmedTimeStamp;
    }

    public Long get_cancelledTimeStamp() {
        return _cancelledTimeStamp;
    }

    public void set_cancelledTimeStamp(Long _cancelledTimeStamp) {
        this._cancelledTimeStamp = _cancelledTimeStamp;
    }

    @JsonProperty("placedTimeStamp")
    private Long _placedTimeStamp;
    @JsonProperty("confirmedTimeStamp")
    private Long _confirmedTimeStamp;
    @JsonProperty("cancelledTimeStamp")
    private Long _cancelledTimeStamp;

    public Integer get_kotNumber() {
        return _kotNumber;
    }

    public void set_kotNumber(Integer  _kotNumber) {
        this._kotNumber = _kotNumber;
    }

    @JsonProperty("kotNumber")
    private Integer _kotNumber;

    /**
     * Jackson builds instances through this no-arg constructor before applying JSON values, so any
     * timestamp or kotNumber key absent from the JSON keeps -1 rather than null. A JSON null that
     * is present still overwrites -1 with null, so both -1 and null can appear as unset values.
     */
    public KotEntryResult()
    {
        _placedTimeStamp = -1l;
        _confirmedTimeStamp = -1l;
        _cancelledTimeStamp = -1l;
        _kotNumber = -1;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public List<OrderMenuEntryResult> get_orders() {
        return _orders;
    }

    public void set_orders(List<OrderMenuEntryResult> orders) {
        _orders = orders;
    }
}
