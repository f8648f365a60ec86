/*
 * Holds the menu data for one restaurant as bound from JSON: its name and pictures, separate ids
 * for the food, bar and today menus, sub-category name lists for food and bar, and one
 * RestaurantTax object each for food and bar. Unknown keys are skipped, and every getter and
 * setter simply reads or stores its field.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestaurantMenuData {

    @JsonProperty("restaurantId")
    private String _restaurantId;

    @JsonProperty("name")
    private String _name;

    @JsonProperty("displayPicture")
    private String _displayPicture;

    @JsonProperty("coverPicture")
    private String _coverPicture;

    /**
     * The three menu ids are independent strings, and any of them is null when its key is missing
     * from the JSON.
     */
    @JsonProperty("foodMenuId")
    private String _foodMenuId;

    @JsonProperty("barMenuId")
    private String _barMenuId;

    @JsonProperty("todayMenuId")
    private String _todayMenuId;

    /**
     * The sub-category lists keep the order of the JSON array. The getters return the stored lists
     * themselves, so changes made through them show up in this object.
     */
    @JsonProperty("foodSubCategories")
    private List<String> _foodSubCategories;

    @JsonProperty("barSubCategories")
    private List<String> _barSubCategories;

    /**
     * Food and bar each keep their own RestaurantTax reference; the setters take a parameter named
     * tax and store it as given, without copying.
     */
    @JsonProperty("foodTax")
    private RestaurantTax _foodTax;

    @JsonProperty("barTax")
    private RestaurantTax _barTax;

    public String get_restaurantId() {
        return _restaurantId;
    }

    public void set_restaurantId(String _restaurantId) {
        this._restaurantId = _restaurantId;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_displayPicture() {
        return _displayPicture;
    }

    public void set_displayPicture(String _displayPicture) {
        this._displayPicture = _displayPicture;
    }

    public String get_coverPicture() {
        return _coverPicture;
    }

    public void set_coverPicture(String _coverPicture) {
        this._coverPicture = _coverPicture;
    }

    public String get_foodMenuId() {
        return _foodMenuId;
    }

    public void set_foodMenuId(String _foodMenuId) {
        this._foodMenuId = _foodMenuId;
    }

    public String get_barMenuId() {
        return _barMenuId;
    }

    public void set_barMenuId(String _barMenuId) {
        this._barMenuId = _barMenuId;
    }

    public String get_todayMenuId() {
        return _todayMenuId;
    }

    public void set_todayMenuId(String _todayMenuId) {
        this._todayMenuId = _todayMenuId;
    }

    public List<String> get_foodSubCategories() {
        return _foodSubCategories;
    }

    public void set_foodSubCategories(List<String> _foodSubCategories) {
        this._foodSubCategories = _foodSubCategories;
    }

    public List<String> get_barSubCategories() {
        return _barSubCategories;
    }

    public void set_barSubCategories(List<String> _barSubCategories) {
        this._barSubCategories = _barSubCategories;
    }

    public RestaurantTax get_foodTax() {
        return _foodTax;
    }

    public void set_foodTax(RestaurantTax tax) {
        this._foodTax = tax;
    }

    public RestaurantTax get_barTax() {
        return _barTax;
    }

    public void set_barTax(RestaurantTax tax) {
        this._barTax = tax;
    }
}
