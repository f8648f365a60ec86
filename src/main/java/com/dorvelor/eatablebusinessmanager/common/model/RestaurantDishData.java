/*
 * Holds one dish with its price and flags as bound from JSON, plus two @JsonIgnore fields,
 * selected and selectionCount, that are kept only in memory and never read from or written to
 * JSON. The no-argument constructor gives those two fields a known start. The copy constructor
 * clones every field, the in-memory pair included, into a new object.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestaurantDishData {

    @JsonProperty("id")
    private String _id;

    @JsonProperty("name")
    private String _name;

    /**
     * Price is a primitive int, so it holds whole numbers only and a dish whose JSON lacks price
     * reads 0.
     */
    @JsonProperty("price")
    private int _price;

    @JsonProperty("description")
    private String _description;

    @JsonProperty("isVeg")
    private boolean _isVeg;

    @JsonProperty("isChefSpecial")
    private boolean _isChefSpecial;

    @JsonProperty("isSpicy")
    private boolean _isSpicy;

    @JsonProperty("groupName")
    private String _groupName;

    @JsonProperty("favourited")
    private boolean _favourited;

    @JsonIgnore
    private boolean _selected;

    @JsonIgnore
    private Integer _selectionCount;

    /**
     * Sets _selected to false and _selectionCount to 0 explicitly; without this the Integer count
     * would start as null and callers that unbox it would throw.
     */
    public RestaurantDishData() {
        this._selected = false;
        this._selectionCount = 0;
    }

    /**
     * Copies each field from data, which must not be null. Strings and the Integer are immutable,
     * so sharing them ties nothing together: setting selected or selectionCount on one object
     * leaves the other untouched. A null _selectionCount in data is copied as null.
     */
    public RestaurantDishData(RestaurantDishData data) {
        this._id = data.get_id();
        this._name = data.get_name();
        this._price = data.get_price();
        this._description = data.get_description();
        this._isVeg = data.is_isVeg();
        this._isChefSpecial = data.is_isChefSpecial();
        this._isSpicy = data.is_isSpicy();
        this._groupName = data.get_groupName();
        this._favourited = data.is_favourited();
        this._selectionCount = data.get_selectionCount();
        this._selected = data.is_selected();
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public int get_price() {
        return _price;
    }

    public void set_price(int _price) {
        this._price = _price;
    }

    public String get_description() {
        return _description;
    }

    public void set_description(String _description) {
        this._description = _description;
    }

    public boolean is_isVeg() {
        return _isVeg;
    }

    public void set_isVeg(boolean _isVeg) {
        this._isVeg = _isVeg;
    }

    public boolean is_isChefSpecial() {
        return _isChefSpecial;
    }

    public void set_isChefSpecial(boolean _isChefSpecial) {
        this._isChefSpecial = _isChefSpecial;
    }

    public boolean is_isSpicy() {
        return _isSpicy;
    }

    public void set_isSpicy(boolean _isSpicy) {
        this._isSpicy = _isSpicy;
    }

    public String get_groupName() {
        return _groupName;
    }

    public void set_groupName(String _groupName) {
        this._groupName = _groupName;
    }

    public boolean is_favourited() {
        return _favourited;
    }

    public void set_favourited(boolean _favourited) {
        this._favourited = _favourited;
    }

    public boolean is_selected() {
        return _selected;
    }

    public void set_selected(boolean _selected) {
        this._selected = _selected;
    }

    public Integer get_selectionCount() {
        return _selectionCount;
    }

    public void set_selectionCount(Integer _selectionCount) {
        this._selectionCount = _selectionCount;
    }
}
