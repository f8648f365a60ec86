/*
 * Checks the orders tab of the Home pager against the fake server's stored KOTs. Each test opens
 * the app as a manager and reads the KOT cards. It expands a card by tapping its header, then taps
 * accept or reject and checks both the stored KOT status and the shrinking list. The second test
 * edits a stored KOT before calling openAppAs, because the tab loads its data when it opens and
 * later server edits would not be seen until a reload.
 */
package com.dorvelor.eatablebusinessmanager.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;

/** Job 11: accept or reject incoming orders (KOTs) on the Home page's first tab. */
public class OrdersJobTest extends ClubTabs {

    @Test
    public void acceptSendsToKitchenRejectCancelsAndListReloads() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        // Tab 0 should hold two waiting KOTs. Row 0 shows order number 2 and row 1 shows order
        // number 1, so the higher number comes first.
        RecyclerView list = openTab(main, 0, R.id.orders_transaction_rv, 2);
        View biryani = row(list, 0);
        assertEquals("2", text(biryani, R.id.orderNumber));
        assertEquals("Awaiting Confirmation", text(biryani, R.id.orderStatus));
        assertEquals("Rohan Das", text(biryani, R.id.userName));
        assertEquals("T5", text(biryani, R.id.tableNumber));
        // Item lines stay collapsed until the card's header is tapped.
        assertEquals(View.GONE, biryani.findViewById(R.id.itemMainLayout).getVisibility());

        click(biryani, R.id.kot_status_header_layout);
        // The row is looked up again after the tap, so the assertions read whichever view now
        // shows position 0 rather than a reference taken before the rebind.
        biryani = row(list, 0);
        assertEquals(View.VISIBLE, biryani.findViewById(R.id.itemMainLayout).getVisibility());
        // The leading spaces are part of the rendered text, and the price is prefixed with the
        // rupee sign.
        assertEquals("  Chicken Biryani", text(biryani, R.id.item_name));
        assertEquals("    \u20B9420", text(biryani, R.id.item_price));
        assertEquals("x2", text(biryani, R.id.itemQty));
        assertEquals("less spicy", text(biryani, R.id.specialInstructions));
        // A single add-on is shown as its name, two spaces and "x" plus its quantity, all in
        // parentheses.
        assertEquals("(Extra Raita  x1)", text(biryani, R.id.combo_addon_Txt));
        assertEquals(View.VISIBLE, biryani.findViewById(R.id.itemNonVegIndicator).getVisibility());

        // Row 1 holds k03, as the check below shows. Accepting it takes it off the waiting list,
        // leaving one card.
        click(row(list, 1), R.id.acceptOrder);
        waitRows(list, 1);
        assertEquals("SENT_TO_KITCHEN", find("kots", "_id", "k03").path("status").asText());
        assertEquals("2", text(row(list, 0), R.id.orderNumber));

        // rejecting the last waiting KOT empties the list (its rows must not stay behind the empty view)
        click(row(list, 0), R.id.rejectOrder);
        // Rejecting the only remaining KOT must bring the count to zero.
        waitRows(list, 0);
        assertEquals("CANCELLED", find("kots", "_id", "k02").path("status").asText());
        // The empty view is checked directly, so stale rows hidden behind it would still fail the
        // test.
        assertEquals(View.VISIBLE, ultimate(list).getEmptyView().getVisibility());
    }

    @Test
    public void veganDishShowsItsIndicatorAndCombosPrecedeAddons() {
        // The stored KOT k03 is renamed to k90 in place, and the tab still shows two KOTs.
        ObjectNode kot = find("kots", "_id", "k03");
        kot.put("_id", "k90");
        ObjectNode line = (ObjectNode) kot.path("orders").get(0);
        ((ObjectNode) line.path("menuEntryResult").path("dish")).put("meatStatus", "VEGAN");
        // Both flags are set so that the combo and add-on arrays below are actually rendered.
        line.put("hasCombos", true);
        line.put("hasAddons", true);
        // Each entry is a deep copy of the line with its own quantity, so the line never contains
        // itself. The combo gets quantity 1 and the add-on gets quantity 3.
        line.withArray("selectedCombos").add(line.deepCopy().put("quantity", 1));
        line.withArray("selectedAddons").add(line.deepCopy().put("quantity", 3));
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openTab(main, 0, R.id.orders_transaction_rv, 2);
        click(row(list, 1), R.id.kot_status_header_layout);
        View chai = row(list, 1);
        assertEquals("1", text(chai, R.id.orderNumber));
        assertEquals(View.VISIBLE, chai.findViewById(R.id.itemMainLayout).getVisibility());
        View vegan = chai.findViewById(R.id.itemVeganIndicator);
        assertEquals(View.VISIBLE, vegan.getVisibility());
        assertNotNull("vegan indicator has no image", vegan.getBackground());
        // The background must come from the vegan mipmap, not just be any drawable.
        assertEquals(R.mipmap.ic_vegan, shadowOf(vegan.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, chai.findViewById(R.id.itemEggIndicator).getVisibility());
        // The combo comes first and is shown without a quantity. The add-on follows with "x3", and
        // the two are joined by ", ".
        assertEquals("(Masala Chai, Masala Chai  x3)", text(chai, R.id.combo_addon_Txt));
    }
}
