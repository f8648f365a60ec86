/*
 * Adds timeline actions on top of the feed callbacks, redeclaring sharePost and gotoPost with the
 * same signatures.
 */
package com.dorvelor.eatablebusinessmanager.main.home;

public interface RestaurantTimelineInterface extends FeedInterface {
   void TimeCardClicked(String type);
   void OnLongPress(int position);
   void sharePost(int position);
   void gotoPost(int position);
   void showMyRating(int position);
}
