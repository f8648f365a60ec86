/*
 * Declares three callbacks that take no arguments and return nothing, for an implementing class to
 * supply.
 */
package com.dorvelor.eatablebusinessmanager.orders;

public interface PreviousOrderInterface {
    void onRepeatOrderPressed();

    void onEditPressed();

    void onCancelledPressed();
}
