/*
 * Holds one call record linked to a transaction by transactionId, with its type, optional
 * subtypes, table number and start time. Unknown JSON keys are ignored. Unlike the other models
 * here, no field carries @JsonProperty, so Jackson derives the property names from the get_/set_
 * accessors rather than from fixed keys.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)

public class ClubTransactionCall {

    private String _id;

    private String _transactionId;

    private String _type;

    private String _tableNumber;

    private Long _initTimeStamp;

    /**
     * Null until it is set; no empty default list is created.
     */
    private List<String> _subTypes;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_transactionId() {
        return _transactionId;
    }

    public void set_transactionId(String _transactionId) {
        this._transactionId = _transactionId;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public String get_tableNumber() {
        return _tableNumber;
    }

    public void set_tableNumber(String _tableNumber) {
        this._tableNumber = _tableNumber;
    }

    public Long get_initTimeStamp() {
        return _initTimeStamp;
    }

    public void set_initTimeStamp(Long _initTimeStamp) {
        this._initTimeStamp = _initTimeStamp;
    }

    public List<String> get_subTypes() {
        return _subTypes;
    }

    public void set_subTypes(List<String> _subTypes) {
        this._subTypes = _subTypes;
    }
}
