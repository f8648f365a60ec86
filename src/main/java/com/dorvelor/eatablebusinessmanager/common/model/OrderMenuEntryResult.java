/*
 * Describes one line of an order: it points at a MenuEntryResult and adds a comment, a quantity,
 * an integer price and the addon, combo and customization flags. The selected addons and combos
 * are lists of this same class, so one line can hold a tree of sub-lines. There is no constructor,
 * so both lists stay null and the numbers stay 0 until they are set or read from JSON.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderMenuEntryResult {
    private String _id;
    @JsonProperty("menuEntryResult")
    private MenuEntryResult _menuEntryResult;
    @JsonProperty("comment")
    private String _comment;
    /**
     * Both counts are primitive ints and read as 0 when their keys are absent. The class stores
     * the price as given and never multiplies it by the quantity.
     */
    @JsonProperty("quantity")
    private int _quantity;
    @JsonProperty("price")
    private int _price;
    @JsonProperty("isCustomizable")
    private boolean _isCustomizable;
    @JsonProperty("hasAddons")
    private boolean _hasAddons;
    @JsonProperty("hasCombos")
    private boolean _hasCombos;
    /**
     * Nested entries use this same type, so binding recurses to whatever depth the JSON has. A
     * missing key leaves the list null, not empty.
     */
    @JsonProperty("selectedAddons")
    private List<OrderMenuEntryResult> _selectedAddons;
    @JsonProperty("selectedCombos")
    private List<OrderMenuEntryResult> _selectedCombos;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public MenuEntryResult get_menuEntryResult() {
        return _menuEntryResult;
    }

    public void set_menuEntryResult(MenuEntryResult _menuEntryResult) {
        this._menuEntryResult = _menuEntryResult;
    }

    public String get_comment() {
        return _comment;
    }

    public void set_comment(String _comment) {
        this._comment = _comment;
    }

    public int get_quantity() {
        return _quantity;
    }

    public void set_quantity(int _quantity) {
        this._quantity = _quantity;
    }

    public int get_price() {
        return _price;
    }

    /**
     * The parameter is named _rate, but the value goes into _price, and the JSON key "price" reads
     * it back.
     */
    public void set_price(int _rate) {
        this._price = _rate;
    }

    public boolean is_isCustomizable() {
        return _isCustomizable;
    }

    public void set_isCustomizable(boolean _isCustomizable) {
        this._isCustomizable = _isCustomizable;
    }

    public boolean is_hasAddons() {
        return _hasAddons;
    }

    public void set_hasAddons(boolean _hasAddons) {
        this._hasAddons = _hasAddons;
    }

    public boolean is_hasCombos() {
        return _hasCombos;
    }

    public void set_hasCombos(boolean _hasCombos) {
        this._hasCombos = _hasCombos;
    }

    public List<OrderMenuEntryResult> get_selectedAddons() {
        return _selectedAddons;
    }

    public void set_selectedAddons(List<OrderMenuEntryResult> _selectedAddons) {
        this._selectedAddons = _selectedAddons;
    }

    public List<OrderMenuEntryResult> get_selectedCombos() {
        return _selectedCombos;
    }

    public void set_selectedCombos(List<OrderMenuEntryResult> _selectedCombos) {
        this._selectedCombos = _selectedCombos;
    }
}
