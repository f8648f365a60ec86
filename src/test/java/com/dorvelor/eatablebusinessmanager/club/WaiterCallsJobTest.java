/*
 * Checks the waiter-calls page of the Home pager, which lists unattended calls from the fake
 * server's calls array. Attend marks a call attended and records who attended it, then the list
 * reloads without it. The tests cover the card labels, an empty list, sub-type codes shown as
 * joined labels, and the error alert when the server refuses a call someone else already attended.
 */
package com.dorvelor.eatablebusinessmanager.club;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;

/** Job 22: the waiter calls tab (page 3 of the Home pager) and Attend. */
public class WaiterCallsJobTest extends ClubTabs {

    @Test
    public void callsListAndAttend() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        // Page 3 should list the two unattended calls.
        RecyclerView list = openTab(main, 3, R.id.transaction_call_rv, 2);
        // Row 0 is call02, the bill call, as the stored record checked after Attend shows.
        View bill = row(list, 0);
        assertEquals("Table : T5", text(bill, R.id.transaction_call_table));
        assertEquals("Call for Bill", text(bill, R.id.transaction_call_text));
        assertEquals("Cash", text(bill, R.id.transaction_call_sub_text));
        assertEquals("Call for Assistance", text(row(list, 1), R.id.transaction_call_text));
        assertEquals("Water", text(row(list, 1), R.id.transaction_call_sub_text));

        click(bill, R.id.transaction_call_attend);
        waitRows(list, 1);
        // Attending sets the flag and records the attendant as staff01.
        assertEquals(true, find("calls", "_id", "call02").path("attended").asBoolean());
        assertEquals("staff01", find("calls", "_id", "call02").path("attendedBy").asText());
        assertEquals("Table : T2", text(row(list, 0), R.id.transaction_call_table));

        // the last call attended while a pull's reload is on its way
        pull(ultimate(list));
        click(row(list, 0), R.id.transaction_call_attend);
        waitRows(list, 0);
        assertEquals(true, find("calls", "_id", "call01").path("attended").asBoolean());
    }

    @Test
    public void noCallWaiting() {
        // Every stored call is marked attended, which should leave nothing to list.
        for (JsonNode call : server.state().get("calls")) {
            ((ObjectNode) call).put("attended", true);
        }
        // The page is opened with 0 rows expected.
        openTab(openAppAs("manager@tablehub.example", "manager123", "Saffron Court"), 3, R.id.transaction_call_rv, 0);
    }

    @Test
    public void subTypeLabelsAndAttendedElsewhere() {
        ObjectNode call = find("calls", "_id", "call01");
        // Sub-type codes are shown as labels joined by ", " in array order. For example, BILL_CARD
        // and BILL_WALLET become "Card, Wallet".
        call.putArray("_subTypes").add("ASSISTANCE_MENU").add("ASSISTANCE_CUTLERY").add("ASSISTANCE_TISSUES");
        find("calls", "_id", "call02").putArray("_subTypes").add("BILL_CARD").add("BILL_WALLET");
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openTab(main, 3, R.id.transaction_call_rv, 2);
        assertEquals("Card, Wallet", text(row(list, 0), R.id.transaction_call_sub_text));
        assertEquals("Menu, Cutlery, Tissues", text(row(list, 1), R.id.transaction_call_sub_text));

        // attended meanwhile by someone else: the server refuses and the error alert shows
        find("calls", "_id", "call02").put("attended", true);
        click(row(list, 0), R.id.transaction_call_attend);
        waitAlert("please check your internet connection and try again !");
    }
}
