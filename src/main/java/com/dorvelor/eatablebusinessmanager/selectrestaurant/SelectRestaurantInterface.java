/*
 * Callback the restaurant list adapter uses to report which row was tapped.
 */
package com.dorvelor.eatablebusinessmanager.selectrestaurant;

public interface SelectRestaurantInterface {

    void onSelected(int position);
}
