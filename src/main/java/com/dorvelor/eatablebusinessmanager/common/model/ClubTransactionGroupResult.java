/*
 * Holds a list of ClubTransaction records under one id, together with a table number and table
 * pin, as read from JSON through @JsonProperty keys. Unknown keys are ignored.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubTransactionGroupResult {

    @JsonProperty("id")
    private String _id;

    @JsonProperty("tableNumber")
    private String _tableNumber;

    @JsonProperty("tablePin")
    private String _tablePin;

    /**
     * Starts as an empty ArrayList, so a JSON body without this key yields an empty list rather
     * than null. An explicit JSON null or a set_ call with null can still make it null.
     */
    @JsonProperty("transactions")
    private List<ClubTransaction> _transactions = new ArrayList<>();

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_tableNumber() {
        return _tableNumber;
    }

    public void set_tableNumber(String _tableNumber) {
        this._tableNumber = _tableNumber;
    }

    public String get_tablePin() {
        return _tablePin;
    }

    public void set_tablePin(String _tablePin) {
        this._tablePin = _tablePin;
    }

    public List<ClubTransaction> get_transactions() {
        return _transactions;
    }

    public void set_transactions(List<ClubTransaction> _transactions) {
        this._transactions = _transactions;
    }
}
