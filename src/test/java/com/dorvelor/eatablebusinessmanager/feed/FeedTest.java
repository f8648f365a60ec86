package com.dorvelor.eatablebusinessmanager.feed;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.Collections;

/** The feed tabs of the Home page (jobs 24-29): reaching a tab and reading its list. */
abstract class FeedTest extends StubbedAppTest {

    /** Taps the Home page's tab at index and returns the list of the fragment it shows once loaded. */
    static RecyclerView openHomeTab(EatableMainActivity main, int index, Class<? extends Fragment> type, int listId) {
        Fragment tab = null;
        for (Fragment f : selectHomeTab(main, index).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                tab = f;
            }
        }
        assertNotNull("no tab " + type.getSimpleName(), tab);
        RecyclerView list = recycler(tab.getView().findViewById(listId));
        waitLoaded(list);
        return list;
    }

    /** Waits until the waiting dialog is gone and the list has rows. */
    static void waitLoaded(RecyclerView list) {
        waitUntil("list loaded", () -> latestAlertText() == null && count(list) > 0);
    }

    static int count(RecyclerView list) {
        return ((UltimateViewAdapter) list.getAdapter()).getAdapterItemCount();
    }

    /**
     * How many error alerts have shown so far. A load-more answer that lands after an error takes
     * the alert down again, so a refusal is waited for by this count, not by the alert on screen.
     */
    static int errorsShown() {
        return Collections.frequency(shownAlertTexts(), "please check your internet connection and try again !");
    }
}
