package com.dorvelor.eatablebusinessmanager.club;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.main.HomeFragment;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The club tabs of the Home page (jobs 17-22): reaching a tab, reading its rows, answering its dialogs. */
abstract class ClubTabs extends StubbedAppTest {

    static HomeFragment home(EatableMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no Home page");
    }

    /** Taps the Home page's tab and returns its list once at least {@code rows} adapter rows are loaded. */
    static RecyclerView openTab(EatableMainActivity main, int tab, int listId, int rows) {
        HomeFragment home = home(main);
        ((TabLayout) home.getView().findViewById(com.dorvelor.eatablebusinessmanager.R.id.eatable_home_tab_layout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = recycler(home.getView().findViewById(listId));
        waitRows(list, rows);
        return list;
    }

    /** Waits until no waiting dialog shows and the list holds exactly {@code rows} adapter rows. */
    static void waitRows(RecyclerView list, int rows) {
        UltimateViewAdapter adapter = (UltimateViewAdapter) list.getAdapter();
        try {
            waitUntil(rows + " rows", () -> !(ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                    && "cancel".equals(String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).getText())))
                    && adapter.getAdapterItemCount() == rows);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (has " + adapter.getAdapterItemCount() + ")");
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks item {@code index} of the single-choice dialog shown last and confirms it. */
    static void choose(int index) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndex(index);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the activity of that class that {@code from} started, if any (others started are passed over). */
    static Intent started(Activity from, Class<? extends Activity> type) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits until {@code from} starts an activity of that class and opens it. */
    static <T extends Activity> T waitStarted(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName(), () -> (found[0] = started(from, type)) != null);
        return Robolectric.buildActivity(type, found[0]).setup().get();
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
