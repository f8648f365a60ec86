/*
 * Jackson-bound model of one add-on menu item: a nested MenuEntryResult plus an optional cap on
 * how many may be bought. Unknown JSON keys are skipped, and each private field takes its JSON key
 * from its @JsonProperty annotation.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddonMenuEntryResult {
    @JsonProperty("menuEntry")
    private MenuEntryResult _menuEntry;
    @JsonProperty("hasMaxPurchaseRestriction")
    private boolean _hasMaxPurchaseRestriction = false;
    @JsonProperty("maxPurchaseAmount")
    private int _maxPurchaseAmount;

    public MenuEntryResult get_menuEntry() {
        return _menuEntry;
    }

    public void set_menuEntry(MenuEntryResult _menuEntry) {
        this._menuEntry = _menuEntry;
    }

    public boolean is_hasMaxPurchaseRestriction() {
        return _hasMaxPurchaseRestriction;
    }

    public void set_hasMaxPurchaseRestriction(boolean _hasMaxPurchaseRestriction) {
        this._hasMaxPurchaseRestriction = _hasMaxPurchaseRestriction;
    }

    public int get_maxPurchaseAmount() {
        return _maxPurchaseAmount;
    }

    public void set_maxPurchaseAmount(int _maxPurchaseAmount) {
        this._maxPurchaseAmount = _maxPurchaseAmount;
    }
}
