/*
 * Callbacks a feed list raises for a post, each identified by its position in the list.
 */
package com.dorvelor.eatablebusinessmanager.main.home;

public interface FeedInterface {
    void sharePost(int position);
    void gotoPost(int position);
    void onApproved(int position);
    void onDiscarded(int position);
    void gotoDetailsImage(int position);
}
