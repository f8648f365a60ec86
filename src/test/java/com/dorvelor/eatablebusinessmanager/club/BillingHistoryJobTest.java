/*
 * Exercises the billing-history tab (tab 2), whose row 0 holds the visit counts and the date
 * filter, followed by one card per visit. Tests can seed or change transactions in the stub
 * server's state before logging in, and then read the cards' status texts, actions and sticky day
 * headers. Cancelling a card asks for a reason, and re-initiating it either starts a new visit on
 * the billing screen or shows an alert. A second page loads when the list's end is shown. Choosing
 * a date range through the two-page date picker reloads the list for that range, and the Lifetime
 * option restores the full list.
 */
package com.dorvelor.eatablebusinessmanager.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.orders.PreviousOrdersActivity;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obleren.daterangepicker.DatePickerDialog;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Jobs 20 and 21: billing history (pages, counts, a card per status, cancel, re-initiate) and its date-range filter. */
public class BillingHistoryJobTest extends ClubTabs {

    private static final String STATUS = "club_transaction_status";

    @Test
    public void historyCancelAndReinitiate() {
        // t02 billed and awaiting auto-confirmation (INITIATED with a bill)
        ObjectNode t02 = find("transactions", "id", "t02");
        // The expiry is 30 minutes ahead. The card shows it as hh:mm a, so the expected text is
        // formatted the same way in the same default time zone.
        long expires = System.currentTimeMillis() + 30 * 60000L;
        // Giving t02 a bill number and amounts while it stays INITIATED makes it a billed visit
        // that still awaits confirmation.
        t02.put("billId", "SC-1003").put("totalBillAmount", 1200).put("redeemPointAmount", 0).put("userPaidAmount", 1200)
                .put("earnPointAmount", 120).put("expiresOnTimeStamp", expires);
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openTab(main, 2, R.id.billing_transaction_rv, 5);

        View filter = row(list, 0);
        assertEquals("1", text(filter, R.id.new_transactions_count));
        assertEquals("1", text(filter, R.id.repeat_transactions_count));
        // Until a range is picked, the filter row shows Lifetime.
        assertEquals("Lifetime", text(filter, R.id.selected_date_filter));
        View billed = row(list, 1);
        assertEquals("Auto Confirm by " + new SimpleDateFormat("hh:mm a").format(new Date(expires)), text(billed, R.id.club_transaction_status));
        assertEquals("SC-1003", text(billed, R.id.club_transaction_bill_no));
        // The billed card shows the action group for initiated visits, with cancel. The timed-out
        // card below shows neither group.
        assertEquals(View.VISIBLE, billed.findViewById(R.id.club_transaction_init_action).getVisibility());
        assertEquals("Successful", text(row(list, 2), R.id.club_transaction_status));
        // Row 2 is t03, a completed visit that also shows its visit number.
        assertEquals("Visit Number : 1", text(row(list, 2), R.id.visit_number_txt));
        View timeout = row(list, 4);
        assertEquals("Cancelled due to Timeout", text(timeout, R.id.club_transaction_status));
        assertEquals(View.GONE, timeout.findViewById(R.id.club_transaction_init_action).getVisibility());
        assertEquals(View.GONE, timeout.findViewById(R.id.club_transaction_successful_action).getVisibility());

        // sticky date headers: none over the filter row, the first card's day over the first card
        assertEquals(0, list.getLayoutManager().getTopDecorationHeight(row(list, 0)));
        assertTrue(list.getLayoutManager().getTopDecorationHeight(row(list, 1)) > 0);
        View header = header(list, 1);
        // The header shows the day and month of the card's initTimeStamp, not of its bill or
        // expiry.
        assertEquals(new SimpleDateFormat("dd MMM").format(new Date(t02.path("initTimeStamp").asLong())),
                text(header, R.id.timeline_header_day_month));

        // a card's orders tapped while a pull's reload is on its way are its own visit's
        pull(ultimate(list));
        click(row(list, 2), R.id.placedOrder);
        assertEquals("t03", started(main, PreviousOrdersActivity.class).getStringExtra("transactionId"));
        // Waiting for the 5 rows lets the reload finish, so later row lookups see the reloaded
        // cards.
        waitRows(list, 5);

        click(row(list, 1), R.id.club_transaction_cancel);
        // Picks the first reason in the single-choice dialog, which is stored as
        // RESTAURANT_DENIED_WRONG_AMOUNT.
        choose(0);
        waitUntil("cancelled card", () -> "Cancelled".equals(text(row(list, 1), R.id.club_transaction_status)));
        settle();
        // After cancelling, the list reloads; waiting for it keeps row 1 from being read while it
        // is being rebound.
        waitRows(list, 5);
        assertEquals("CANCELLED", t02.path("transactionStatus").asText());
        assertEquals("RESTAURANT_DENIED_WRONG_AMOUNT", t02.path("failReason").asText());
        // A cancelled card shows the other action group, the one with re-initiate.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.club_transaction_successful_action).getVisibility());

        click(row(list, 1), R.id.club_transaction_re_initiate);
        EatableClubAddTransactionActivity screen = waitStarted(main, EatableClubAddTransactionActivity.class);
        // The visit is looked up by the id the billing screen was started with. It is a new
        // INITIATED visit for the same diner and table as t02, diner04 at T5.
        ObjectNode visit = find("transactions", "id", screen.getIntent().getStringExtra("transactionId"));
        assertEquals("INITIATED", visit.path("transactionStatus").asText());
        assertEquals("diner04", visit.path("userId").asText());
        assertEquals("T5", visit.path("tableNumber").asText());
        waitUntil("bill screen loaded", () -> "rohan das".equals(text(screen, R.id.select_table_user_name)));
    }

    @Test
    public void historyPagesAndReinitiateRefusals() {
        // With no seeded data the list holds 3 cards, as in the date-range test's 4 rows. Adding
        // 12 copies plus c1 and c2 gives 3 + 14 = 17 cards, plus the filter row.
        ArrayNode ts = (ArrayNode) server.state().get("transactions");
        ObjectNode t05 = find("transactions", "id", "t05");
        for (int i = 0; i < 12; i++) {
            // Each copy is t05 with a new id and a sort time (i + 1) minutes earlier, so the
            // copies follow t05. The last row, 17, is one of them and carries t05's timeout
            // status.
            ts.add(t05.deepCopy().put("id", "old" + i).put("sortByTimeStamp", t05.path("sortByTimeStamp").asLong() - (i + 1) * 60000L));
        }
        // cancelled visits: diner02 is at table T2 now (t01); diner05's old table T2 is in use
        ts.add(t05.deepCopy().put("id", "c1").put("userId", "diner02").put("tableNumber", "T8").put("transactionStatus", "CANCELLED")
                .put("sortByTimeStamp", System.currentTimeMillis() - 60000));
        // c1 and c2 have the two latest sort times, so they take rows 1 and 2, ahead of the older
        // visits.
        ts.add(t05.deepCopy().put("id", "c2").put("userId", "diner05").put("tableNumber", "T2").put("transactionStatus", "CANCELLED")
                .put("sortByTimeStamp", System.currentTimeMillis() - 120000));
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        // page 0 holds 10 visits; the next page loads once the list's end is shown (here at once): 17 in all
        RecyclerView list = openTab(main, 2, R.id.billing_transaction_rv, 18);
        assertEquals("Vikram Shah", text(row(list, 1), R.id.select_table_user_name));
        assertEquals("Kabir Mehta", text(row(list, 2), R.id.select_table_user_name));
        assertEquals("Cancelled due to Timeout", text(row(list, 17), R.id.club_transaction_status));

        // Re-initiating c1 is refused because diner02 already has t01 in progress. c2 is refused
        // because its table, T2, is in use.
        click(row(list, 1), R.id.club_transaction_re_initiate);
        waitAlert("Transaction is already in progress for this user, please check with the user");
        click(row(list, 2), R.id.club_transaction_re_initiate);
        waitAlert("Selected table is already being used, please correct the table number");
        assertEquals(null, started(main, EatableClubAddTransactionActivity.class));
        // No billing screen opened, and the store still holds 5 + 14 = 19 visits, so neither
        // refusal created one.
        assertEquals(19, server.state().get("transactions").size());
    }

    @Test
    public void dateRangeFilterReloadsForRange() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openTab(main, 2, R.id.billing_transaction_rv, 4);
        // t05 timed out 4 days ago; t03 and t04 ended less than 3 days ago
        pickRange(main, list, daysAgo(10), daysAgo(4));
        waitRows(list, 2);
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        // The filter row labels a range as the From and To days in dd-MM-yyyy, separated by a
        // space.
        String range = day.format(daysAgo(10).getTime()) + " " + day.format(daysAgo(4).getTime());
        assertEquals(range, text(row(list, 0), R.id.selected_date_filter));
        // The counts follow the range: no new visits fall inside it.
        assertEquals("0", text(row(list, 0), R.id.new_transactions_count));
        assertEquals("Cancelled due to Timeout", text(row(list, 1), R.id.club_transaction_status));

        click(row(list, 0), R.id.life_time_radio);
        // Choosing Lifetime reloads the full list of 4 rows.
        waitRows(list, 4);
        assertEquals("Lifetime", text(row(list, 0), R.id.selected_date_filter));

        // a From day after the To day gives the same range
        pickRange(main, list, daysAgo(4), daysAgo(10));
        waitRows(list, 2);
        assertEquals(range, text(row(list, 0), R.id.selected_date_filter));
    }

    /**
     * Counts back from the current moment, keeping the time of day; Calendar.add carries across
     * month and year boundaries.
     */
    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    private static void pickRange(EatableMainActivity main, RecyclerView list, Calendar from, Calendar to) {
        // Choosing the select-date option opens the picker dialog, which is found by its tag in
        // the home fragment's child fragment manager.
        click(row(list, 0), R.id.select_date_radio);
        DatePickerDialog dialog = (DatePickerDialog) home(main).getChildFragmentManager().findFragmentByTag("Date Picker");
        List<Fragment> pages = dialog.getChildFragmentManager().getFragments();
        // The dialog holds two pages, the first filled with the From day and the second with the
        // To day.
        assertEquals(2, pages.size());
        ((DatePicker) pages.get(0).getView().findViewById(R.id.datePicker)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        ((DatePicker) pages.get(1).getView().findViewById(R.id.datePicker)).updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        // No button is pressed. Running the main looper's pending work lets the app act on the new
        // dates before the caller waits for rows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
