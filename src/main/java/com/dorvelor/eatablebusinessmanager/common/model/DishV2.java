/*
 * Describes one dish with its name, description, meat status, image and item code, read from JSON
 * by Jackson with unknown keys ignored. The four Boolean flags are boxed but start as false in the
 * constructor, so callers see false rather than null when a key is missing.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class to represent single dish resourceContent.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DishV2 {
    @JsonProperty("name")
    private String _name;

    @JsonProperty("description")
    private String _description;

    /**
     * No default is set, so this stays null when meatStatus is absent.
     */
    @JsonProperty("meatStatus")
    private DishMeatStatus _meatStatus;

    @JsonProperty("containsAlcohol")
    private Boolean _containsAlcohol;

    @JsonProperty("isSpicy")
    private Boolean _isSpicy;

    @JsonProperty("isChefSpecial")
    private Boolean _isChefSpecial;

    /**
     * Set independently of _image; nothing in this class ties the flag to whether an image string
     * is present.
     */
    @JsonProperty("hasImage")
    private Boolean _hasImage;

    @JsonProperty("image")
    private String _image;

    @JsonProperty("itemCode")
    private String _itemCode;

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_description() {
        return _description;
    }

    public void set_description(String _description) {
        this._description = _description;
    }

    public DishMeatStatus get_meatStatus() {
        return _meatStatus;
    }

    public void set_meatStatus(DishMeatStatus _meatStatus) {
        this._meatStatus = _meatStatus;
    }

    public Boolean get_containsAlcohol() {
        return _containsAlcohol;
    }

    public void set_containsAlcohol(Boolean _containsAlcohol) {
        this._containsAlcohol = _containsAlcohol;
    }

    public Boolean get_isSpicy() {
        return _isSpicy;
    }

    public void set_isSpicy(Boolean _isSpicy) {
        this._isSpicy = _isSpicy;
    }

    public Boolean get_isChefSpecial() {
        return _isChefSpecial;
    }

    public void set_isChefSpecial(Boolean _isChefSpecial) {
        this._isChefSpecial = _isChefSpecial;
    }

    /**
     * Jackson builds the object through this no-argument constructor before applying JSON values,
     * so these defaults survive only for keys the payload leaves out; an explicit JSON null still
     * overwrites them with null.
     */
    public DishV2(){
        _containsAlcohol = false;
        _isSpicy = false;
        _isChefSpecial = false;
        _hasImage = false;
    }

    public Boolean get_hasImage() {
        return _hasImage;
    }

    public void set_hasImage(Boolean _hasImage) {
        this._hasImage = _hasImage;
    }

    public String get_image() {
        return _image;
    }

    public void set_image(String _image) {
        this._image = _image;
    }

    public String get_itemCode() {
        return _itemCode;
    }

    public void set_itemCode(String _itemCode) {
        this._itemCode = _itemCode;
    }
}
