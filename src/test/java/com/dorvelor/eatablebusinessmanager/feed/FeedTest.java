package com.dorvelor.eatablebusinessmanager.feed;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.main.HomeFragment;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

/** The feed tabs of the Home page (jobs 24-29): reaching a tab and reading its list. */
abstract class FeedTest extends StubbedAppTest {

    /** Taps the Home page's tab at index and returns the list of the fragment it shows once loaded. */
    static RecyclerView openHomeTab(EatableMainActivity main, int index, Class<? extends Fragment> type, int listId) {
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        assertNotNull("no Home page", home);
        ((TabLayout) home.getView().findViewById(R.id.eatable_home_tab_layout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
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

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    ObjectNode post(String postId) {
        for (JsonNode p : server.state().get("posts")) {
            if (p.path("postId").asText().equals(postId)) {
                return (ObjectNode) p;
            }
        }
        return null;
    }
}
