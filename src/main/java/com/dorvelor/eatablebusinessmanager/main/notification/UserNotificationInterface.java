/*
 * Declares the two tap callbacks that a notification list reports by item index.
 */
package com.dorvelor.eatablebusinessmanager.main.notification;

public interface UserNotificationInterface {

    public void OnUserNotificationClicked(int index);
    public void OnUserClicked(int index);

}
