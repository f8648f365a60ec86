package com.dorvelor.eatablebusinessmanager.club;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.main.HomeFragment;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The order and visit tabs of the Home page (jobs 11-16): reaching a tab, reading its rows, pulling to refresh. */
abstract class VisitTabs extends StubbedAppTest {

    /** Taps the Home page's tab and returns its list once it holds {@code rows} adapter rows. */
    static UltimateRecyclerView openTab(EatableMainActivity main, int tab, int listId, int rows) {
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        ((TabLayout) home.getView().findViewById(R.id.eatable_home_tab_layout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        UltimateRecyclerView list = home.getView().findViewById(listId);
        waitRows(list, rows);
        return list;
    }

    static void waitRows(UltimateRecyclerView list, int rows) {
        waitUntil(rows + " rows", () -> ((UltimateViewAdapter) list.getAdapter()).getAdapterItemCount() == rows
                && !list.mSwipeRefreshLayout.isRefreshing());
    }

    /** What a pull on the list does: the swipe layout calls its refresh listener. */
    static void pull(UltimateRecyclerView list) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        list.mSwipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.mSwipeRefreshLayout)).onRefresh();
    }

    static View row(UltimateRecyclerView list, int position) {
        return row(recycler(list), position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the dialog shown last with its positive button. */
    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the alert with this text (the app's alerts are MaterialDialogs). */
    static void waitAlert(String text) {
        waitUntil("alert \"" + text + "\"", () -> text.equals(latestAlertText()));
    }

    ObjectNode find(String array, String key, String value) {
        for (JsonNode n : server.state().get(array)) {
            if (n.path(key).asText().equals(value)) {
                return (ObjectNode) n;
            }
        }
        throw new AssertionError("no " + value + " in " + array);
    }
}
