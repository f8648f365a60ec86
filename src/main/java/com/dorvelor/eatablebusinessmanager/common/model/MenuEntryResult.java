/*
 * Holds one menu entry as read from or written to JSON by Jackson, and groups its dish, category
 * labels, entry type, cost and selling prices, flags and lists of addon and combo results. Each
 * field carries a @JsonProperty that fixes its JSON key, so the wire names do not follow the
 * underscore-prefixed field names. The no-argument constructor sets defaults first, and these stay
 * in place for any key missing from the input. The selling price is stored once as a float and can
 * be read back either truncated to an int or as the raw float.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys in the input that match no property are skipped instead of failing the whole read, so a
 * payload with extra fields still binds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuEntryResult {
    @JsonProperty("id")
    private String _id;
    @JsonProperty("dish")
    private DishV2 _dish;
    @JsonProperty("posCategory")
    private String _posCategory;
    @JsonProperty("category")
    private String _category;
    @JsonProperty("subCategory1")
    private String _subCategory1;
    @JsonProperty("subCategory2")
    private String _subCategory2;
    @JsonProperty("subCategory3")
    private String _subCategory3;
    @JsonProperty("subCategory4")
    private String _subCategory4;
    @JsonProperty("menuEntryType")
    private MenuEntryType _menuEntryType;
    /**
     * The primitive prices read as 0.0 when their keys are absent, so a zero price cannot be told
     * apart from a missing one.
     */
    @JsonProperty("costPrice")
    private float _costPrice;
    @JsonProperty("sellingPrice")
    private float _sellingPrice;
    @JsonProperty("isCustomizable")
    private boolean _isCustomizable;
    @JsonProperty("hasAddons")
    private boolean _hasAddons;
    @JsonProperty("hasCombos")
    private boolean _hasCombos;
    /**
     * Both lists start empty in the constructor, but an explicit JSON null replaces them with
     * null, so callers cannot rely on them being non-null.
     */
    @JsonProperty("addons")
    private List<AddonMenuEntryResult> _addons;
    @JsonProperty("combos")
    private List<ComboMenuEntryResult> _combos;
    /**
     * These two are boxed, unlike the other flags: an explicit JSON null leaves them null, and
     * unboxing that value would throw.
     */
    @JsonProperty("isBestSeller")
    private Boolean _isBestSeller;
    @JsonProperty("isAvailable")
    private Boolean _isAvailable;

    /**
     * Starts the lists empty so a missing key still yields an iterable list, clears the three
     * feature flags, and marks the entry available unless the input says otherwise.
     */
    public MenuEntryResult() {
        _addons = new ArrayList<>();
        _combos = new ArrayList<>();
        _hasAddons = false;
        _hasCombos = false;
        _isCustomizable = false;
        _isBestSeller = false;
        _isAvailable = true;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public MenuEntryType get_menuEntryType() {
        return _menuEntryType;
    }

    public void set_menuEntryType(MenuEntryType _menuEntryType) {
        this._menuEntryType = _menuEntryType;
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

    public List<AddonMenuEntryResult> get_addons() {
        return _addons;
    }

    public void set_addons(List<AddonMenuEntryResult> _addons) {
        this._addons = _addons;
    }

    public List<ComboMenuEntryResult> get_combos() {
        return _combos;
    }

    public void set_combos(List<ComboMenuEntryResult> _combos) {
        this._combos = _combos;
    }

    public DishV2 get_dish() {
        return _dish;
    }

    public void set_dish(DishV2 _dish) {
        this._dish = _dish;
    }

    public String get_posCategory() {
        return _posCategory;
    }

    public void set_posCategory(String _posCategory) {
        this._posCategory = _posCategory;
    }

    public String get_category() {
        return _category;
    }

    public void set_category(String _category) {
        this._category = _category;
    }

    public String get_subCategory1() {
        return _subCategory1;
    }

    public void set_subCategory1(String _subCategory1) {
        this._subCategory1 = _subCategory1;
    }

    public String get_subCategory2() {
        return _subCategory2;
    }

    public void set_subCategory2(String _subCategory2) {
        this._subCategory2 = _subCategory2;
    }

    public String get_subCategory3() {
        return _subCategory3;
    }

    public void set_subCategory3(String _subCategory3) {
        this._subCategory3 = _subCategory3;
    }

    public String get_subCategory4() {
        return _subCategory4;
    }

    public void set_subCategory4(String _subCategory4) {
        this._subCategory4 = _subCategory4;
    }

    public float get_costPrice() {
        return _costPrice;
    }

    public void set_costPrice(float _costPrice) {
        this._costPrice = _costPrice;
    }

    /**
     * The cast truncates toward zero, so 149.99 becomes 149 and 0.5 becomes 0; NaN gives 0, and
     * values past the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
     */
    public int get_sellingPriceInt() {
        return (int) _sellingPrice;
    }

    public float get_sellingPriceFloat() {
        return _sellingPrice;
    }

    /**
     * This one setter feeds both price getters above, so changing it changes the int and the float
     * views together.
     */
    public void set_sellingPrice(float _sellingPrice) {
        this._sellingPrice = _sellingPrice;
    }

    /**
     * Returns the boxed value, which can be null after an explicit JSON null even though the
     * constructor sets it to false.
     */
    public Boolean get_isBestSeller() {
        return _isBestSeller;
    }

    public void set_isBestSeller(Boolean _isBestSeller) {
        this._isBestSeller = _isBestSeller;
    }

    public Boolean get_isAvailable() {
        return _isAvailable;
    }

    public void set_isAvailable(Boolean _isAvailable) {
        this._isAvailable = _isAvailable;
    }
}
