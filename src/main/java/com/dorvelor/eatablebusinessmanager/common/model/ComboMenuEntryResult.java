/*
 * Jackson-bound model of a named combo that holds a list of MenuEntryResult items and an optional
 * limit on how many of them may be selected. Unknown keys are ignored.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ComboMenuEntryResult {
    @JsonProperty("comboName")
    private String _comboName;
    /**
     * Null, not empty, when the key is absent.
     */
    @JsonProperty("menuEntries")
    private List<MenuEntryResult> _menuEntries;
    /**
     * Defaults to false when the key is absent. selectionCount is a primitive int that then reads
     * 0, so the count alone cannot tell a missing limit from a zero limit.
     */
    @JsonProperty("hasSelectionRestriction")
    private boolean _hasSelectionRestriction = false;
    @JsonProperty("selectionCount")
    private int _selectionCount;

    public String get_comboName() {
        return _comboName;
    }

    public void set_comboName(String _comboName) {
        this._comboName = _comboName;
    }

    public List<MenuEntryResult> get_menuEntries() {
        return _menuEntries;
    }

    public void set_menuEntries(List<MenuEntryResult> _menuEntries) {
        this._menuEntries = _menuEntries;
    }

    public boolean is_hasSelectionRestriction() {
        return _hasSelectionRestriction;
    }

    public void set_hasSelectionRestriction(boolean _hasSelectionRestriction) {
        this._hasSelectionRestriction = _hasSelectionRestriction;
    }

    public int get_selectionCount() {
        return _selectionCount;
    }

    public void set_selectionCount(int _selectionCount) {
        this._selectionCount = _selectionCount;
    }
}
