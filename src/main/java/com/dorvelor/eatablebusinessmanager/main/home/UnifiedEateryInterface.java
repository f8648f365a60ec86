/*
 * Callbacks for taps on restaurant, place, dish and discovery cards and their call, direction,
 * follow and recommend buttons, mostly identified by list position.
 */
package com.dorvelor.eatablebusinessmanager.main.home;

public interface UnifiedEateryInterface{
    void OnRestaurantCardClicked(int position);
    void DiscoveryClicked(int position);
    void OnPlaceCardClicked(int position);
    void OnDishCardClicked(int position);
    void OnRecommendRestaurantClicked(int position);
    void OnRediscoverClicked(int position);
    void OnFollowPlaceClicked(int position);
    void OnFollowRestaurantClicked(int position);
    void OnRecommendPlaceClicked(int position);
    void OnPlaceDirectionClicked(int position);
    void OnCallClicked(int position);
    void OnPlaceCallClicked(int position);
    void OnDirectionClicked(int position);
    void OnMenuClicked(int position);
    /**
     * Unlike the other callbacks, the discovery actions name their target by discovery id rather
     * than by list position.
     */
    void recommendDiscovery(String discoveryId);
    void followDiscovery(String discoveryId);

}
