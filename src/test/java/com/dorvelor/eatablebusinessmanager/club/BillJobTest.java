/*
 * Drives the billing screen that opens from a visit on the in-progress tab, running the app under
 * Robolectric against a stubbed server whose stored JSON is read back with find. Each screen test
 * logs in as the manager, opens tab 1 and calls openBill, which taps the first visit's bill button
 * and waits for the diner's details to load. The test then types amounts, a redeem value and a
 * bill number, answers the amount-in-words alert with confirm, and checks the texts shown, any
 * later alert and the stored transaction. The last test calls the number-to-words converter
 * directly.
 */
package com.dorvelor.eatablebusinessmanager.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.util.EatableNumberUtils;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

/** Job 16: bill an in-progress visit: matching amounts, redeemed points, amount payable and in words. */
public class BillJobTest extends ClubTabs {

    /**
     * The bill number is typed last, after both amounts and the redeem value, which shows that
     * this order of entry is accepted.
     */
    @Test
    public void amountsTypedBeforeBillNumberAreBilledWithRedeemedPoints() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openTab(main, 1, R.id.on_going_transaction_rv, 3);
        EatableClubAddTransactionActivity bill = openBill(main, list);
        assertEquals("vikram shah", text(bill, R.id.select_table_user_name));
        assertEquals("Visit Count : 0", text(bill, R.id.select_table_num_visit));

        type(bill, R.id.edit_bill_amount, "1250");
        type(bill, R.id.edit_confirm_bill_amount, "125");
        // The add button shows only while the two amount fields hold the same value: 125 against
        // 1250 hides it, and 1250 against 1250 shows it.
        assertEquals(View.GONE, bill.findViewById(R.id.add_bill_btn).getVisibility());
        type(bill, R.id.edit_confirm_bill_amount, "1250");
        assertEquals(View.VISIBLE, bill.findViewById(R.id.add_bill_btn).getVisibility());
        type(bill, R.id.redeem_amount_edit, "30");
        type(bill, R.id.edit_bill_no, "SC-2001");
        tap(bill, R.id.add_bill_btn);
        // Tapping add first raises this confirmation, which gives the bill amount in figures and
        // in words.
        assertEquals("\u20B91250 ( Rupees One Thousand Two Hundred Fifty only )", latestAlertText());
        // The maximum is set by the policy, 20% of 1250 = 250, even though the diner holds only 40
        // points; the 30 typed is within both limits.
        assertEquals("User has 40 point. Maximum Redeem possible in this transaction is 250", text(bill, R.id.redeem_point_txt));
        // Payable amount is the bill less the redeemed points: 1250 − 30 = 1220.
        assertEquals("\u20B91220", text(bill, R.id.user_pay_txt));
        confirm();
        waitUntil("bill added", bill::isFinishing);
        // The screen closes with RESULT_OK once the server accepts the bill.
        assertEquals(Activity.RESULT_OK, shadowOf(bill).getResultCode());
        JsonNode visit = find("transactions", "id", "t01");
        // Billing leaves the visit INITIATED and records the amount, the redeemed points and the
        // bill number on it.
        assertEquals("INITIATED", visit.path("transactionStatus").asText());
        assertEquals(1250, visit.path("totalBillAmount").asInt());
        assertEquals(30, visit.path("redeemPointAmount").asInt());
        assertEquals("SC-2001", visit.path("billId").asText());
        // Handing the result back to the main activity reloads the in-progress list, which drops
        // from 3 rows to 2 because t01 is now billed.
        returnResult(main, bill);
        waitRows(list, 2);
        // in billing history it awaits the diner's confirmation and can still be cancelled
        View billed = row(openTab(main, 2, R.id.billing_transaction_rv, 5), 1);
        assertEquals("SC-2001", text(billed, R.id.club_transaction_bill_no));
        assertTrue(text(billed, R.id.club_transaction_status).startsWith("Auto Confirm by "));
        assertEquals(View.VISIBLE, billed.findViewById(R.id.club_transaction_init_action).getVisibility());
    }

    @Test
    public void redeemIsCappedByPolicyRoundedDownAndByPoints() {
        // The stored balance is raised to 500 before the app opens, so the app reads it and the
        // policy becomes the tighter limit on a 999 bill.
        find("diners", "id", "diner02").with("points").put("saffron-court", 500);
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        EatableClubAddTransactionActivity bill = openBill(main, openTab(main, 1, R.id.on_going_transaction_rv, 3));
        type(bill, R.id.edit_bill_no, "SC-2002");
        type(bill, R.id.edit_bill_amount, "999");
        type(bill, R.id.edit_confirm_bill_amount, "999");
        // 20% of 999 is 199.8: the policy allows 199
        assertEquals("User has 500 point. Maximum Redeem possible in this transaction is 199", text(bill, R.id.redeem_point_txt));
        // Before any redeem value is typed, the payable amount equals the bill.
        assertEquals("\u20B9999", text(bill, R.id.user_pay_txt));
        type(bill, R.id.redeem_amount_edit, "200");
        // A value of 200 is over the 199 limit and replaces the payable amount with an error; 199
        // gives 999 − 199 = 800.
        assertEquals("Invalid redeem amount", text(bill, R.id.user_pay_txt));
        type(bill, R.id.redeem_amount_edit, "199");
        assertEquals("Rs : 800", text(bill, R.id.user_pay_txt));

        // a larger bill: the diner's 500 points are the cap
        type(bill, R.id.edit_bill_amount, "9999");
        type(bill, R.id.edit_confirm_bill_amount, "9999");
        // The redeem field still holds 199 when the bill changes, so the payable amount is 9999 −
        // 199 = 9800. The policy limit is now 1999, above the 500 points.
        assertEquals("\u20B99800", text(bill, R.id.user_pay_txt));
        type(bill, R.id.redeem_amount_edit, "501");
        assertEquals("Invalid redeem amount", text(bill, R.id.user_pay_txt));
        type(bill, R.id.redeem_amount_edit, "500");
        assertEquals("Rs : 9499", text(bill, R.id.user_pay_txt));

        // the limits are checked again once the amount is confirmed: balance first, then policy
        type(bill, R.id.redeem_amount_edit, "501");
        // For a 9999 bill a redeem of 501 exceeds the 500 points but not the 1999 policy limit, so
        // the balance alert appears. For 999, a redeem of 200 is within the points but over 199.
        tap(bill, R.id.add_bill_btn);
        confirm();
        assertEquals("User have only 500 points. Change redeem amount and try again !", latestAlertText());
        type(bill, R.id.edit_bill_amount, "999");
        type(bill, R.id.edit_confirm_bill_amount, "999");
        type(bill, R.id.redeem_amount_edit, "200");
        tap(bill, R.id.add_bill_btn);
        confirm();
        assertEquals("User can only redeem upto 199 according to restaurant policy !", latestAlertText());
        // Neither refused attempt changes the stored visit or closes the screen.
        assertEquals("INITIATED", find("transactions", "id", "t01").path("transactionStatus").asText());
        assertFalse(bill.isFinishing());
    }

    @Test
    public void refusedOrUnsentBillKeepsTheScreenOpen() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        EatableClubAddTransactionActivity bill = openBill(main, openTab(main, 1, R.id.on_going_transaction_rv, 3));
        type(bill, R.id.edit_bill_no, "SC-2003");
        // A zero amount passes the matching check and the confirmation; it fails only when the
        // bill is sent.
        type(bill, R.id.edit_bill_amount, "0");
        type(bill, R.id.edit_confirm_bill_amount, "0");
        tap(bill, R.id.add_bill_btn);
        confirm();
        waitAlert("Something went wrong !!");
        assertFalse(bill.isFinishing());

        // Makes the stub server unreachable. The fields keep SC-2003, and the new amounts are
        // still equal, so the failure comes only from the network.
        server.offline(true);
        type(bill, R.id.edit_bill_amount, "500");
        type(bill, R.id.edit_confirm_bill_amount, "500");
        tap(bill, R.id.add_bill_btn);
        confirm();
        waitAlert("please check your internet connection and try again !");
        assertFalse(bill.isFinishing());
        // No billId is stored, so neither failed attempt saved a bill.
        assertFalse(find("transactions", "id", "t01").has("billId"));
    }

    @Test
    public void amountInWordsUsesIndianGrouping() {
        // Zero converts to an empty string, not to a word.
        assertEquals("", EatableNumberUtils.convert(0));
        assertEquals("Nineteen", EatableNumberUtils.convert(19));
        assertEquals("Forty", EatableNumberUtils.convert(40));
        assertEquals("Ninety Nine", EatableNumberUtils.convert(99));
        assertEquals("One Hundred Five", EatableNumberUtils.convert(105));
        assertEquals("Ninety Nine Thousand Nine Hundred Ninety Nine", EatableNumberUtils.convert(99999));
        // Above 99,999 the groups are lakh and then crore, not million.
        assertEquals("One Lakh", EatableNumberUtils.convert(100000));
        // 1234567 splits as 12 | 34 | 567, giving twelve lakh, thirty-four thousand and five
        // hundred sixty-seven.
        assertEquals("Twelve Lakh Thirty Four Thousand Five Hundred Sixty Seven", EatableNumberUtils.convert(1234567));
        // Groups that are zero are left out: 1,00,00,005 gives only crore and units.
        assertEquals("One Crore Five", EatableNumberUtils.convert(10000005));
        // The crore group can exceed 99. For 2147483647 it is 214, followed by 74 lakh, 83
        // thousand and 647.
        assertEquals("Two Hundred Fourteen Crore Seventy Four Lakh Eighty Three Thousand Six Hundred Forty Seven",
                EatableNumberUtils.convert(Integer.MAX_VALUE));
    }

    /** Taps "bill" on the in-progress tab's first visit (t01, Vikram Shah: 40 points; the restaurant redeems up to 20%). */
    private static EatableClubAddTransactionActivity openBill(EatableMainActivity main, RecyclerView list) {
        // Row 0 of the in-progress list is its header row, with the add-guest and refresh buttons,
        // so the first visit is row 1.
        click(row(list, 1), R.id.in_progress_bill);
        EatableClubAddTransactionActivity bill = openStarted(main, EatableClubAddTransactionActivity.class);
        // Waits until the diner's name has loaded and no alert text is reported, so that typing
        // does not start while the screen is still loading or covered.
        waitUntil("billing details", () -> text(bill, R.id.select_table_user_name).length() > 0 && latestAlertText() == null);
        return bill;
    }
}
