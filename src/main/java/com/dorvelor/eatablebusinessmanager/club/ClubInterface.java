/*
 * Declares twelve void callbacks: six take no arguments and cover adding guests, refreshing the
 * list and choosing a filter, and six take an int index for per-item actions such as billing,
 * cancelling or attending a call.
 */
package com.dorvelor.eatablebusinessmanager.club;

public interface ClubInterface {

    public void newGuestAddCode();
    public void newGuestQR();
    public void refreshList();
    public void lifeTimeFilter();
    public void selectDateFilter();
    public void addGuestDetails();
    public void goToPlacedOrder(int index);
    public void attendCall(int index);
    public void editTableNumber(int index);
    public void initBillingClicked(int index);
    public void cancelClicked(int index);
    public void reInitiateClicked(int index);
}
