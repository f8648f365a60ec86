/*
 * Fills in the add-guest form opened from the in-progress list's header row. An empty name or a
 * 9-digit phone each raise an alert and keep the form open. A valid entry closes the form and
 * leaves the stub server with a new diner and an INITIATED visit for the party size. The list's
 * refresh button then shows the guest.
 */
package com.dorvelor.eatablebusinessmanager.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

/** Job 15: add a walk-in guest (name, 10-digit phone, party size) from the in-progress tab. */
public class GuestJobTest extends ClubTabs {

    @Test
    public void walkInGuestIsCheckedInWithPhoneAndPartySize() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openTab(main, 1, R.id.on_going_transaction_rv, 3);
        click(row(list, 0), R.id.in_progress_add_guest);
        GuestDetailsActivity guest = openStarted(main, GuestDetailsActivity.class);
        tap(guest, R.id.submit_details);
        assertEquals("Please enter guest name", latestAlertText());
        type(guest, R.id.edit_guest_name, "Ira Sen");
        type(guest, R.id.edit_phone_number, "987654321");
        tap(guest, R.id.submit_details);
        assertEquals("Phone number should be 10 digit", latestAlertText());
        assertFalse(guest.isFinishing());

        type(guest, R.id.edit_phone_number, "9876543210");
        type(guest, R.id.edit_number_person, "3");
        tap(guest, R.id.submit_details);
        waitUntil("guest added", guest::isFinishing);
        // The 10 digits typed are stored with the +91 prefix, and that is how the new diner is
        // found.
        JsonNode diner = find("diners", "phone", "+919876543210");
        assertEquals("Ira Sen", diner.path("name").asText());
        JsonNode visit = find("transactions", "userId", diner.path("id").asText());
        assertEquals(3, visit.path("numberOfPerson").asInt());
        assertEquals("INITIATED", visit.path("transactionStatus").asText());

        // Row 0's refresh button reloads the list: 3 rows become 4, and the guest is the first
        // visit.
        click(row(list, 0), R.id.in_progress_refresh);
        waitRows(list, 4);
        assertEquals("Ira Sen", text(row(list, 1), R.id.in_progress_user_name));
    }
}
