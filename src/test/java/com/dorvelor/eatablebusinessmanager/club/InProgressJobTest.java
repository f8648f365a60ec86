package com.dorvelor.eatablebusinessmanager.club;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;

import org.junit.Test;

/** Job 12: the in-progress visits tab: cards, pull to refresh, the header's refresh; a card's actions reach its own visit. */
public class InProgressJobTest extends ClubTabs {

    @Test
    public void listsVisitsAndReloadsOnPullAndRefresh() throws Exception {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openTab(main, 1, R.id.on_going_transaction_rv, 3);
        View first = row(list, 1);
        assertEquals("Vikram Shah", text(first, R.id.in_progress_user_name));
        assertEquals("INITIATED", text(first, R.id.in_progress_status));
        assertEquals("Table : T2", text(first, R.id.in_progress_table_no));
        assertEquals("Guests : 2", text(first, R.id.in_progress_persons));
        assertEquals("Host : Arjun Pillai", text(first, R.id.in_progress_host));
        assertEquals("Orders (1)", text(first, R.id.in_progress_orders));
        assertEquals("Table : T5", text(row(list, 2), R.id.in_progress_table_no));

        // billed on another device: a pull drops it
        find("transactions", "id", "t01").put("transactionStatus", "COMPLETED").put("billId", "SC-1003");
        pull(ultimate(list));
        // a card tapped while the reload is on its way acts for the visit it shows
        click(row(list, 1), R.id.in_progress_bill);
        assertEquals("t01", started(main, EatableClubAddTransactionActivity.class).getStringExtra("transactionId"));
        waitRows(list, 2);
        assertEquals("Rohan Das", text(row(list, 1), R.id.in_progress_user_name));

        // a visit opened on another device: the header's refresh shows it first
        long now = System.currentTimeMillis();
        find("transactions", "id", "t05").put("transactionStatus", "INITIATED").put("sortByTimeStamp", now).put("expiresOnTimeStamp", now + 3600000);
        click(row(list, 0), R.id.in_progress_refresh);
        waitRows(list, 3);
        assertEquals("Zoya Khan", text(row(list, 1), R.id.in_progress_user_name));

        // a card's action is for the visit it shows (row 2 is the list's second visit)
        click(row(list, 2), R.id.in_progress_bill);
        Intent bill = shadowOf(main).getNextStartedActivity();
        assertEquals(EatableClubAddTransactionActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("t02", bill.getStringExtra("transactionId"));
    }
}
