/*
 * Lets a result row report a message tap, passing that user's id.
 */
package com.dorvelor.eatablebusinessmanager.follower;

public interface EatableSearchUserInterface {
    void OnMessageUserClicked(String userId);
}
