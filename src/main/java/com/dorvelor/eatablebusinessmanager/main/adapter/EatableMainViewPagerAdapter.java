/*
 * Supplies the pages of the main view pager, choosing the page set by the waiter flag: waiters get
 * More and Home, other users More, Messages, Notifications and Home. More, Messages and
 * Notifications are created once in the constructor and reused, while Home is created anew on each
 * request and kept so refreshHome reaches the latest one.
 */
package com.dorvelor.eatablebusinessmanager.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorvelor.eatablebusinessmanager.main.HomeFragment;
import com.dorvelor.eatablebusinessmanager.main.notification.UserNotificationFragment;
import com.dorvelor.eatablebusinessmanager.message.fragment.UserMessageFragment;
import com.dorvelor.eatablebusinessmanager.more.MoreFragment;

public class EatableMainViewPagerAdapter extends FragmentStatePagerAdapter {
    private HomeFragment _homeFragment;
    private boolean _isWaiter;
    private UserMessageFragment _message;
    private UserNotificationFragment _notification;
    private MoreFragment _more;
    /**
     * isWaiter is unboxed here, so a null value throws NullPointerException.
     */
    public EatableMainViewPagerAdapter(FragmentManager fm, Boolean isWaiter) {
        super(fm);
        _isWaiter = isWaiter;
        _notification = new UserNotificationFragment();
        _message = new UserMessageFragment();
        _more = new MoreFragment();
    }

    @Override
    public Fragment getItem(int position) {
        // Any position past the last page falls through to Home.
        if(_isWaiter)
            switch (position) {
                case 0:
                    return _more;
                case 1:
                default:
                    _homeFragment = new HomeFragment();
                    return _homeFragment;
            }
        else {
            switch (position) {
                case 0:
                    return _more;
                case 1:
                    return _message;
                case 2:
                    return _notification;
                case 3:
                default:
                    _homeFragment = new HomeFragment();
                    return _homeFragment;
            }
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem: 2 pages for waiters, 4 otherwise.
        if(_isWaiter)
            return 2;
        else
            return 4;
    }

    public void messageClicked() {
    }

    public void refreshHome() {
        // Does nothing until Home has been created, and any exception from the refresh is ignored.
        if(_homeFragment != null) {
            try {
                _homeFragment.refreshAll();
            } catch (Exception e) { /* Do Nothing */}
        }
    }

    public void showEateryMessage(){

    }
}
