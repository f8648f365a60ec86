/*
 * Drives the in-progress tab's cancel and edit-table dialogs as a manager and as a waiter, and
 * assigns a host. After each step it reads the fake server's transaction records to confirm the
 * stored change, and reads the card to confirm the redraw. Cancelling picks a reason by index from
 * a dialog. A waiter types the table into a single input dialog. A manager first picks an option
 * in a custom dialog, then uses either a table spinner dialog or a host spinner dialog. The main
 * looper is idled after the clicks, because the dialogs, spinners and adapters post their work
 * instead of running it at once.
 */
package com.dorvelor.eatablebusinessmanager.club;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 17 and 18: cancel an in-progress visit, change its table (waiter and manager paths), assign a host. */
public class VisitChangeJobTest extends ClubTabs {

    /**
     * These are the alert texts expected when the server refuses a table change. The first is for
     * a table another visit occupies, the second for a table the restaurant doesn't have.
     */
    private static final String IN_USE = "Selected table is already being used, please correct the table number";
    private static final String NOT_APPLICABLE = "Table number is not applicable for this restaurant";

    @Test
    public void cancelVisitWithReason() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        // Row 0 is the list's header, so row 1 is the first visit, t01, and three rows means two
        // visits.
        RecyclerView list = openTab(main, 1, R.id.on_going_transaction_rv, 3);
        click(row(list, 1), R.id.in_progress_cancel);
        assertEquals("Please tell us the reason", String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText()));
        // The second reason is stored as the failReason checked two lines below.
        choose(1);
        // The cancelled visit leaves the list, so three rows become two.
        waitRows(list, 2);
        assertEquals("CANCELLED", find("transactions", "id", "t01").path("transactionStatus").asText());
        assertEquals("RESTAURANT_DENIED_OTHER_IN_PROGRESS", find("transactions", "id", "t01").path("failReason").asText());
        // The remaining visit, at T5, moves up into row 1.
        assertEquals("Table : T5", text(row(list, 1), R.id.in_progress_table_no));
    }

    @Test
    public void cancelReasonsAndRefusal() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openTab(main, 1, R.id.on_going_transaction_rv, 3);
        // the first reason is "Left the place"
        click(row(list, 1), R.id.in_progress_cancel);
        // The first reason maps to RESTAURANT_DENIED_LEFT.
        choose(0);
        waitRows(list, 2);
        assertEquals("RESTAURANT_DENIED_LEFT", find("transactions", "id", "t01").path("failReason").asText());
        // a visit billed meanwhile on another device can no longer be cancelled: the error alert shows
        find("transactions", "id", "t02").put("transactionStatus", "TIMEOUT");
        // With t01 gone, row 1 is now t02.
        click(row(list, 1), R.id.in_progress_cancel);
        choose(0);
        waitAlert("please check your internet connection and try again !");
        // The refused cancel leaves the stored status as it was.
        assertEquals("TIMEOUT", find("transactions", "id", "t02").path("transactionStatus").asText());
    }

    @Test
    public void waiterChangesTable() {
        EatableMainActivity main = openAppAs("waiter@tablehub.example", "waiter123", "Saffron Court");
        RecyclerView list = openTab(main, 1, R.id.on_going_transaction_rv, 3);
        // The table is typed in lower case. Both the card and the stored record show it
        // upper-cased, as T6.
        editTableAsWaiter(list, "t6");
        // The update arrives asynchronously, so the card is polled rather than read once.
        waitUntil("table T6", () -> "Table : T6".equals(text(row(list, 1), R.id.in_progress_table_no)));
        assertEquals("T6", find("transactions", "id", "t01").path("tableNumber").asText());
        // t02 sits at T5; Z9 is not one of the restaurant's tables
        editTableAsWaiter(list, "t5");
        waitAlert(IN_USE);
        editTableAsWaiter(list, "z9");
        waitAlert(NOT_APPLICABLE);
        // Neither refused edit touched the stored table, which is still T6.
        assertEquals("T6", find("transactions", "id", "t01").path("tableNumber").asText());
    }

    @Test
    public void managerChangesTableAndAssignsHost() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openTab(main, 1, R.id.on_going_transaction_rv, 3);
        // "Other" lets the manager type the table
        editTableAsManager(list, "Other", "t7");
        waitUntil("table T7", () -> "Table : T7".equals(text(row(list, 1), R.id.in_progress_table_no)));
        assertEquals("T7", find("transactions", "id", "t01").path("tableNumber").asText());
        // a table of the dialog's list
        editTableAsManager(list, "A1", null);
        waitUntil("table A1", () -> "Table : A1".equals(text(row(list, 1), R.id.in_progress_table_no)));

        click(row(list, 1), R.id.in_progress_edit_table);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.assign_host_txt).performClick();
        // The handler list loads asynchronously. The latest dialog is polled until it is a
        // MaterialDialog whose custom view contains the spinner.
        waitUntil("handler list", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() != null
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.assign_waiter_spinner) != null);
        MaterialDialog assign = (MaterialDialog) ShadowDialog.getLatestDialog();
        Spinner handlers = assign.getCustomView().findViewById(R.id.assign_waiter_spinner);
        assertEquals("Farah Siddiqui", handlers.getItemAtPosition(2));
        handlers.setSelection(2);
        // The looper is idled so the spinner's selection listener runs before OK reads the chosen
        // handler.
        shadowOf(Looper.getMainLooper()).idle();
        assign.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("host Farah", () -> "Host : Farah Siddiqui".equals(text(row(list, 1), R.id.in_progress_host)));
        // The handler at position 2 is stored by its staff id, staff03.
        assertEquals("staff03", find("transactions", "id", "t01").path("servedById").asText());
    }

    /**
     * Opens the edit dialog for row 1 and checks its content text, then types the table and
     * confirms. It doesn't wait for the outcome, so each caller waits for the card or for an alert
     * itself.
     */
    private static void editTableAsWaiter(RecyclerView list, String table) {
        click(row(list, 1), R.id.in_progress_edit_table);
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Edit Table Number", String.valueOf(input.getContentView().getText()));
        input.getInputEditText().setText(table);
        input.getActionButton(DialogAction.POSITIVE).performClick();
        // The looper is idled so the request posted by the OK click gets sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * pick must match a spinner label exactly. typed is entered only when it is non-null, and the
     * text field must then be visible.
     */
    private static void editTableAsManager(RecyclerView list, String pick, String typed) {
        click(row(list, 1), R.id.in_progress_edit_table);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.edit_table_no_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        Spinner tables = edit.findViewById(R.id.spinner);
        // The loop has no break, so if labels repeat the last match wins. If nothing matches, the
        // spinner keeps its current selection.
        for (int i = 0; i < tables.getCount(); i++) {
            if (pick.equals(tables.getItemAtPosition(i))) {
                tables.setSelection(i);
            }
        }
        // The looper is idled so the selection listener can show or hide the text field before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        if (typed != null) {
            EditText number = edit.findViewById(R.id.editText);
            assertEquals(View.VISIBLE, number.getVisibility());
            number.setText(typed);
        }
        edit.findViewById(R.id.txtOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
