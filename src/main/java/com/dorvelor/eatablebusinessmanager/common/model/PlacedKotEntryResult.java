/*
 * Holds one placed kot entry: a table number, a kot number, the placing user's name, id and
 * display picture, a list of placed order lines, a KotStatus and three timestamps. The constructor
 * sets sentinel defaults of -1 for the kot number and all three timestamps and an empty string for
 * the table number, so missing keys read as those values rather than null. The orders list and the
 * status have no default and stay null until set.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlacedKotEntryResult {
    private String _id;
    @JsonProperty("tableNumber")
    private String _tableNumber;
    @JsonProperty("kotNumber")
    private Integer _kotNumber;
    @JsonProperty("userName")
    private String _userName;
    @JsonProperty("userId")
    private String _userId;
    @JsonProperty("userDisplayPicture")
    private String _userDisplayPicture;
    /**
     * The list is null, not empty, when "orders" is absent, because the constructor does not set
     * it.
     */
    @JsonProperty("orders")
    private List<PlacedOrderMenuEntryResult> _orders;
    @JsonProperty("status")
    private KotStatus _status;
    /**
     * The three timestamps are boxed Longs: -1 from the constructor marks one that was never
     * supplied, while an explicit JSON null leaves null, so readers may see either value.
     */
    @JsonProperty("placedTimeStamp")
    private Long _placedTimeStamp;
    @JsonProperty("confirmedTimeStamp")
    private Long _confirmedTimeStamp;
    @JsonProperty("cancelledTimeStamp")
    private Long _cancelledTimeStamp;

    /**
     * Sets the sentinels before Jackson fills in the properties it finds, so -1 and the empty
     * table number stay for any key missing from the input.
     */
    public PlacedKotEntryResult() {
        _placedTimeStamp = -1l;
        _confirmedTimeStamp = -1l;
        _cancelledTimeStamp = -1l;
        _kotNumber = -1;
        _tableNumber = "";
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public List<PlacedOrderMenuEntryResult> get_orders() {
        return _orders;
    }

    public void set_orders(List<PlacedOrderMenuEntryResult> _orders) {
        this._orders = _orders;
    }

    public KotStatus get_status() {
        return _status;
    }

    public void set_status(KotStatus _status) {
        this._status = _status;
    }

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

    public Integer get_kotNumber() {
        return _kotNumber;
    }

    public void set_kotNumber(Integer _kotNumber) {
        this._kotNumber = _kotNumber;
    }

    public String get_userName() {
        return _userName;
    }

    public void set_userName(String userName) {
        this._userName = userName;
    }

    public String get_userId() {
        return _userId;
    }

    public void set_userId(String userId) {
        this._userId = userId;
    }

    public String get_userDisplayPicture() {
        return _userDisplayPicture;
    }

    public void set_userDisplayPicture(String userDisplayPicture) {
        this._userDisplayPicture = userDisplayPicture;
    }

    public String get_tableNumber() {
        return _tableNumber;
    }

    public void set_tableNumber(String _tableNumber) {
        this._tableNumber = _tableNumber;
    }
}
