/*
 * Supplies the home screen's eight pager pages and lets callers push reloads into the four
 * order-related pages. Those four fragments are kept in fields, so getItem and the refresh methods
 * reach the same objects, while pages four to seven are built anew each time the pager asks for
 * them. A refresh method runs the matching fragment's initData, and updateTimeInBilling forwards a
 * time range to the billing page.
 */
package com.dorvelor.eatablebusinessmanager.main.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorvelor.eatablebusinessmanager.main.HomeFragment;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.AcceptOrdersFragment;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.BillingTransactionFragment;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.CheckinsFragment;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.ExperienceFragment;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.OnGoingTransactionsFragment;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.PendingExperienceFragment;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.TimelineFragment;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.TransactionCallsFragment;

/**
 * Fixed tabs: accept orders at 0, ongoing at 1 and billing at 2, then waiter calls, timeline,
 * check-ins, experiences and pending experiences. Each fragment is created once in the
 * constructor, and the refresh methods call those same instances.
 */
public class EatableHomeViewPagerAdapter extends FragmentStatePagerAdapter {
    private Boolean _isWaiter, _isClubMember;
    OnGoingTransactionsFragment onGoingTransactionsFragment;
    BillingTransactionFragment billingTransactionFragment;
    AcceptOrdersFragment acceptOrdersFragment;
    TransactionCallsFragment transactionCallsFragment;

    /**
     * Only the billing fragment is given the home fragment as its parent; the other three cached
     * fragments get nothing beyond construction.
     */
    public EatableHomeViewPagerAdapter(FragmentManager fm, Boolean isWaiter, Boolean isClubMember, HomeFragment homeFragment) {
        super(fm);
        _isWaiter = isWaiter;
        _isClubMember = isClubMember;
        onGoingTransactionsFragment = new OnGoingTransactionsFragment();
        billingTransactionFragment = new BillingTransactionFragment();
        acceptOrdersFragment = new AcceptOrdersFragment();
        transactionCallsFragment = new TransactionCallsFragment();
        billingTransactionFragment.setParent(homeFragment);
    }

    /**
     * FragmentStatePagerAdapter calls this only when it needs to create a page, so the cached
     * cases hand back the one instance while cases 4 to 7 return a fresh fragment on each call.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return acceptOrdersFragment;
            case 1:
                return onGoingTransactionsFragment;
            case 2:
                return billingTransactionFragment;
            case 3:
                return transactionCallsFragment;
            case 4:
                return new TimelineFragment();
            case 5:
                return new CheckinsFragment();
            case 6:
                return new ExperienceFragment();
            case 7:
                return new PendingExperienceFragment();
        }
        // Reached only for a position outside 0 to 7, which the pager does not request while
        // getCount stays at 8.
        return null;
    }

    @Override
    public int getCount() {
        // Must equal the number of switch cases in getItem; a larger count would make getItem
        // return null for the extra pages.
        return 8;
    }

    /**
     * Any exception from initData is caught and dropped, so a refresh whose fragment is not ready
     * fails quietly and the caller is never told.
     */
    public void refreshInprogress() {

        if (onGoingTransactionsFragment != null) {

            try {
                onGoingTransactionsFragment.initData();
            } catch (Exception e) {
            }
        }

    }

    public void refreshOrder() {

        if (acceptOrdersFragment != null) {
            try {
                acceptOrdersFragment.initData();
            } catch (Exception e) {

            }

        }
    }

    public void refreshPostProgress() {

        if (billingTransactionFragment != null) {
            try {
                billingTransactionFragment.initData();
            } catch (Exception e) {

            }

        }

    }

    public void refreshCalls() {
        if (transactionCallsFragment != null) {
            try {
                transactionCallsFragment.initData();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reaches the billing fragment without a null check; the field is set in the constructor and
     * never cleared in this class.
     */
    public void updateTimeInBilling(Long startTime, Long endTime, String selectedText) {
        billingTransactionFragment.updateTimeRange(startTime, endTime, selectedText);
    }
}
