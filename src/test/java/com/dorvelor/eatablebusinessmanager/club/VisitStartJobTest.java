/*
 * Starts visits from the in-progress tab in two ways. One feeds synthetic camera preview frames to
 * the scan activity, the other types a code into the enter-code dialog. Either way the table
 * screen opens with the diner loaded. Each result is handed back to the main activity through
 * returnResult before the next step. The tests fill in host, table, party size and, where it is
 * unknown, the birth date. They check the validation alerts shown before anything is sent, and the
 * refusals for a diner with an open visit or a table in use. They then read the fake server's new
 * transaction and the diner's stored birth date.
 */
package com.dorvelor.eatablebusinessmanager.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

/** Jobs 13 and 14: start a visit from the diner's QR code or typed code, then assign table, host and party size. */
public class VisitStartJobTest extends ClubTabs {

    @Test
    public void scannedQrOpensTableSelection() throws Exception {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openTab(main, 1, R.id.on_going_transaction_rv, 3);
        // The camera permission is granted before the scan button is tapped, so the scan activity
        // can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(row(list, 0), R.id.in_progress_scan);
        EatableClubBillScanActivity scan = openStarted(main, EatableClubBillScanActivity.class);
        Camera camera = scan._camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 preview frame is a full luminance plane of width times height bytes plus
        // half that again in chroma. A 640 by 480 preview, for example, needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // All bytes are set to 255, giving a blank white frame with no code in it.
        Arrays.fill(frame, (byte) 255);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse("a frame without a code keeps scanning", scan.isFinishing());

        // the code's image in the frame's luminance plane (its first width * height bytes)
        int side = Math.min(size.width, size.height) / 2;
        BitMatrix qr = new QRCodeWriter().encode("MRI789", BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Offsetting by side / 2 keeps every pixel inside the luminance plane, since x +
                // side / 2 < 1.5 * side <= width. Dark modules become 0 and light ones 255.
                frame[(y + side / 2) * size.width + x + side / 2] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // A frame that decodes finishes the scan activity at once.
        assertTrue(scan.isFinishing());
        returnResult(main, scan);
        TableSelectActivity table = openStarted(main, TableSelectActivity.class);
        // The decoded text reaches the table screen as its "code" extra.
        assertEquals("MRI789", table.getIntent().getStringExtra("code"));
        // The container turns visible once the diner's details have loaded, so the assertions
        // below wait for that first.
        waitUntil("diner details", () -> table.findViewById(R.id.container_view).getVisibility() == View.VISIBLE);
        assertEquals("Meera Iyer", text(table, R.id.select_table_user_name));
    }

    @Test
    public void typedCodeOpensVisitAtTableWithHostAndPartySize() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openTab(main, 1, R.id.on_going_transaction_rv, 3);
        TableSelectActivity table = enterCode(main, list, "MRI789");
        assertEquals("Meera Iyer", text(table, R.id.select_table_user_name));
        assertEquals("Visit Count : 1", text(table, R.id.select_table_num_visit));
        // This diner has a known birth date and no past visit. So the date input, birthday banner
        // and previous-experience header are hidden, while the party-size field shows.
        assertEquals(View.GONE, table.findViewById(R.id.edit_dob).getVisibility());
        assertEquals(View.GONE, table.findViewById(R.id.select_table_birth_day).getVisibility());
        assertEquals(View.GONE, table.findViewById(R.id.previous_exp_header_txt).getVisibility());
        assertEquals(View.VISIBLE, table.findViewById(R.id.edit_no_person).getVisibility());
        Spinner hosts = table.findViewById(R.id.select_table_spinner);
        assertEquals("Farah Siddiqui", hosts.getItemAtPosition(2));
        hosts.setSelection(2);
        // The looper is idled so the host selection is registered before continue is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // "t3" is stored upper-cased as T3.
        type(table, R.id.edit_table_no, "t3");
        type(table, R.id.edit_no_person, "3");
        tap(table, R.id.continue_bill_btn);
        waitUntil("visit opened", table::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(table).getResultCode());
        // The new visit is the last element of the server's transactions array.
        JsonNode visit = server.state().get("transactions").get(server.state().get("transactions").size() - 1);
        assertEquals("diner03", visit.path("userId").asText());
        assertEquals("T3", visit.path("tableNumber").asText());
        assertEquals(3, visit.path("numberOfPerson").asInt());
        // The host picked at position 2 is stored as staff03.
        assertEquals("staff03", visit.path("servedById").asText());
        returnResult(main, table);
        // The reload adds the new visit, and the new visit shows first, in row 1 just below the
        // header.
        waitRows(list, 4);
        assertEquals("Meera Iyer", text(row(list, 1), R.id.in_progress_user_name));
    }

    @Test
    public void birthdayUnknownBirthDateAndRefusals() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the 1 is added. For March, Calendar gives 2 and 3 is
        // stored.
        find("diners", "id", "diner01").put("day", today.get(Calendar.DAY_OF_MONTH)).put("month", today.get(Calendar.MONTH) + 1);
        find("diners", "id", "diner05").put("day", -1).put("month", -1).put("year", -1);
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openTab(main, 1, R.id.on_going_transaction_rv, 3);

        // a diner whose visit is already open
        click(row(list, 0), R.id.in_progress_enter_code);
        // VKS456 belongs to a diner with an already open visit.
        typeCode("VKS456");
        TableSelectActivity busy = openStarted(main, TableSelectActivity.class);
        waitAlert("Transaction is already in progress for this user, please check with the user");
        confirm();
        // Confirming the refusal alert closes the table screen.
        assertTrue(busy.isFinishing());

        // birthday today (the stored month is 1-based), last experience, and the checks before sending
        TableSelectActivity table = enterCode(main, list, "ANK123");
        assertEquals(View.VISIBLE, table.findViewById(R.id.select_table_birth_day).getVisibility());
        assertEquals("AMAZING", text(table, R.id.user_exp_index_txt));
        assertEquals("Feedback : Loved the prawn curry", text(table, R.id.user_exp_feed_back_txt));
        // The checks run in order: table number first, then party size, and only then is the
        // request sent.
        tap(table, R.id.continue_bill_btn);
        assertEquals("Please assign a table number!", latestAlertText());
        type(table, R.id.edit_table_no, "T2");
        tap(table, R.id.continue_bill_btn);
        assertEquals("Please tell us the number of person in the table", latestAlertText());
        type(table, R.id.edit_no_person, "2");
        tap(table, R.id.continue_bill_btn);
        // The server refuses T2 because another open visit uses it, and the screen stays open.
        waitAlert("Selected table is already being used, please correct the table number");
        assertFalse(table.isFinishing());
        tap(table, R.id.select_table_back);
        // Back finishes the screen with RESULT_CANCELED, which returnResult then passes to the
        // main activity.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(table).getResultCode());
        returnResult(main, table);

        // unknown date of birth must be picked, and is stored with a 1-based month
        table = enterCode(main, list, "KBM654");
        assertEquals(View.VISIBLE, table.findViewById(R.id.edit_dob).getVisibility());
        type(table, R.id.edit_table_no, "T6");
        type(table, R.id.edit_no_person, "2");
        tap(table, R.id.continue_bill_btn);
        assertEquals("Please input the date of birth of the user !", latestAlertText());
        tap(table, R.id.edit_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MARCH is zero-based (2). The field shows 5/3/1990 and the stored month is 3.
        picker.updateDate(1990, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so the date listener fills the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/3/1990", text(table, R.id.edit_dob));
        tap(table, R.id.continue_bill_btn);
        waitUntil("visit opened", table::isFinishing);
        JsonNode diner = find("diners", "id", "diner05");
        assertEquals(Arrays.asList(5, 3, 1990), Arrays.asList(diner.path("day").asInt(), diner.path("month").asInt(), diner.path("year").asInt()));
    }

    /** Types the code in the in-progress tab's "enter code" dialog and opens the table screen once the diner is loaded. */
    private TableSelectActivity enterCode(EatableMainActivity main, RecyclerView list, String code) {
        // The enter-code button sits on the header row, which is row 0.
        click(row(list, 0), R.id.in_progress_enter_code);
        typeCode(code);
        TableSelectActivity table = openStarted(main, TableSelectActivity.class);
        waitUntil("diner details", () -> table.findViewById(R.id.container_view).getVisibility() == View.VISIBLE);
        return table;
    }

    /**
     * The latest dialog must be the enter-code MaterialDialog. Its input gets the code and is then
     * confirmed.
     */
    private static void typeCode(String code) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText(code);
        confirm();
    }
}
