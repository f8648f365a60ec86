/*
 * Holds a restaurant's tax and charge settings, parsed from the JSON keys "ot", "sc", "st", "vat",
 * "oc" and "takesTax", with unknown keys ignored. Each amount is a String that starts as "0.0". An
 * omitted key keeps that default, while an explicit JSON null replaces it with null.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestaurantTax {
    /**
     * Stays as text, so anyone summing the charges must parse it; the default "0.0" parses to 0.0
     * with Double.parseDouble, and {"vat":"5"} changes only _vat.
     */
    @JsonProperty("ot")
    private String _otherTax = "0.0";

    @JsonProperty("sc")
    private String _serviceCharge = "0.0";

    @JsonProperty("st")
    private String _serviceTax = "0.0";

    @JsonProperty("vat")
    private String _vat = "0.0";

    @JsonProperty("oc")
    private String _otherCharge = "0.0";


    /**
     * False when the key is absent; nothing in this class links it to the amount strings.
     */
    @JsonProperty("takesTax")
    private boolean _takesTax = false;


    public String get_otherTax() {
        return _otherTax;
    }

    public void set_otherTax(String _otherTax) {
        this._otherTax = _otherTax;
    }

    public String get_serviceCharge() {
        return _serviceCharge;
    }

    public void set_serviceCharge(String _serviceCharge) {
        this._serviceCharge = _serviceCharge;
    }

    public String get_serviceTax() {
        return _serviceTax;
    }

    public void set_serviceTax(String _serviceTax) {
        this._serviceTax = _serviceTax;
    }

    public String get_vat() {
        return _vat;
    }

    public void set_vat(String _vat) {
        this._vat = _vat;
    }

    public String get_otherCharge() {
        return _otherCharge;
    }

    public void set_otherCharge(String _otherCharge) {
        this._otherCharge = _otherCharge;
    }

    public boolean is_takesTax() {
        return _takesTax;
    }

    public void set_takesTax(boolean _takesTax) {
        this._takesTax = _takesTax;
    }
}
