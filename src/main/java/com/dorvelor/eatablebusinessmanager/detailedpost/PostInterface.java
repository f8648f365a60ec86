/*
 * Adds a long-press callback for a comment at a list position to the feed callbacks.
 */
package com.dorvelor.eatablebusinessmanager.detailedpost;

import com.dorvelor.eatablebusinessmanager.main.home.FeedInterface;

public interface PostInterface extends FeedInterface{

    void commentLongPressed(int position);
}
