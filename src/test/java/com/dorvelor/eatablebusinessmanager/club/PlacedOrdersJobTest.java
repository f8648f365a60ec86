package com.dorvelor.eatablebusinessmanager.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.orders.PreviousOrdersActivity;

import org.junit.Test;

/** Job 19: a visit's placed orders, from the in-progress list and from billing history. */
public class PlacedOrdersJobTest extends ClubTabs {

    @Test
    public void placedOrdersFromInProgressAndBilling() {
        // t02 (two KOTs) has been billed; t01 (one KOT) is still in progress
        find("transactions", "id", "t02").put("transactionStatus", "COMPLETED").put("billId", "SC-1003").put("totalBillAmount", 900)
                .put("redeemPointAmount", 0).put("userPaidAmount", 900).put("earnPointAmount", 90);
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView inProgress = openTab(main, 1, R.id.on_going_transaction_rv, 2);
        click(row(inProgress, 1), R.id.in_progress_orders);
        RecyclerView orders = recycler(waitStarted(main, PreviousOrdersActivity.class).findViewById(R.id.placed_order_rv));
        assertEquals(1, orders.getAdapter().getItemCount());
        assertEquals("Masala Chai", text(row(orders, 0), R.id.item_name).trim());
        assertEquals("Awaiting Confirmation", text(row(orders, 0), R.id.orderStatus));

        // from billing: the billed visit's own orders, newest KOT first
        RecyclerView billing = openTab(main, 2, R.id.billing_transaction_rv, 5);
        click(row(billing, 1), R.id.placedOrder);
        RecyclerView past = recycler(waitStarted(main, PreviousOrdersActivity.class).findViewById(R.id.placed_order_rv));
        assertEquals(3, past.getAdapter().getItemCount());
        View first = row(past, 0);
        assertEquals("Chicken Biryani", text(first, R.id.item_name).trim());
        assertEquals("Awaiting Confirmation", text(first, R.id.orderStatus));
        assertEquals("Paneer Tikka", text(row(past, 1), R.id.item_name).trim());
        assertEquals("Confirmed", text(row(past, 1), R.id.orderStatus));
        assertEquals("Butter Naan", text(row(past, 2), R.id.item_name).trim());

        // a visit that ordered nothing: "Nothing to show.", and OK closes the screen
        click(row(billing, 2), R.id.placedOrder);
        PreviousOrdersActivity none = waitStarted(main, PreviousOrdersActivity.class);
        assertEquals("Nothing to show.", latestAlertText());
        confirm();
        assertTrue(none.isFinishing());
    }
}
