package com.dorvelor.eatablebusinessmanager.club;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The order, visit and club tabs of the Home page (jobs 11-22): reaching a tab, reading its rows, answering its dialogs. */
abstract class ClubTabs extends StubbedAppTest {

    /** Taps the Home page's tab and returns its list once it holds {@code rows} adapter rows. */
    static RecyclerView openTab(EatableMainActivity main, int tab, int listId, int rows) {
        RecyclerView list = recycler(selectHomeTab(main, tab).getView().findViewById(listId));
        waitRows(list, rows);
        return list;
    }

    /** Waits until no waiting dialog shows, the list is not refreshing and it holds exactly {@code rows} adapter rows. */
    static void waitRows(RecyclerView list, int rows) {
        UltimateRecyclerView ultimate = ultimate(list);
        try {
            waitUntil(rows + " rows", () -> !(ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                    && "cancel".equals(String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).getText())))
                    && ((UltimateViewAdapter) list.getAdapter()).getAdapterItemCount() == rows && !ultimate.mSwipeRefreshLayout.isRefreshing());
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (has " + ((UltimateViewAdapter) list.getAdapter()).getAdapterItemCount() + ")");
        }
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks item {@code index} of the single-choice dialog shown last and confirms it. */
    static void choose(int index) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).setSelectedIndex(index);
        confirm();
    }

    /** Confirms the dialog shown last with its positive button. */
    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many of this test's shown dialogs the alerts waited for so far have passed over. */
    private static int alertsSeen;

    @Before
    public void forgetAlerts() {
        alertsSeen = 0;
    }

    /**
     * Waits for an alert with this text shown after the last one waited for (the app's alerts are
     * MaterialDialogs). A load-more answer that lands after it may take it down again at once.
     */
    static void waitAlert(String text) {
        waitUntil("alert \"" + text + "\"", () -> {
            List<String> shown = shownAlertTexts();
            int found = shown.subList(alertsSeen, shown.size()).indexOf(text);
            if (found < 0) {
                return false;
            }
            alertsSeen += found + 1;
            return true;
        });
    }
}
