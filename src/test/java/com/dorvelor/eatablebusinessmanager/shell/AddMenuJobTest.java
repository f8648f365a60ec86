/*
 * Robolectric tests of the main screen's floating add button and the dialog it opens. The dialog's
 * four entries are reported as a string of 1s and 0s in ENTRIES order, so "1111" means all are
 * shown; which ones show depends on role and restaurant. The first test follows each entry to its
 * screen. The second drags the button, checks that it settles at the left edge with its x saved in
 * Prefs, then taps it. started drains the started-activity queue, so each call sees only starts
 * made after the previous one.
 */
package com.dorvelor.eatablebusinessmanager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.club.EatableClubBillScanActivity;
import com.dorvelor.eatablebusinessmanager.club.TableSelectActivity;
import com.dorvelor.eatablebusinessmanager.post.PostActivity;
import com.dorvelor.eatablebusinessmanager.post.StatusActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 6: the draggable + button and its add menu. */
public class AddMenuJobTest extends StubbedAppTest {

    /**
     * Fixes the digit order that shown builds: photo, recipe, scan, code.
     */
    private static final int[] ENTRIES = {R.id.add_photo_menu, R.id.add_recipe_menu, R.id.add_scan_menu, R.id.enter_code_menu};

    @Test
    public void eachEntryOpensItsScreen() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        View fab = main.findViewById(R.id.add_fab);

        Dialog menu = openMenu(fab);
        assertEquals("1111", shown(menu));
        // The button is INVISIBLE while the menu is open and VISIBLE again once an entry is
        // chosen.
        assertEquals(View.INVISIBLE, fab.getVisibility());
        choose(menu, R.id.add_photo_menu);
        assertEquals(View.VISIBLE, fab.getVisibility());
        openStarted(main, PostActivity.class);

        choose(openMenu(fab), R.id.add_recipe_menu);
        openStarted(main, StatusActivity.class);

        choose(openMenu(fab), R.id.add_scan_menu);
        // The scanner is started for a result with request code 4, which the test pins as it
        // stands.
        assertEquals(4, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        EatableClubBillScanActivity scanner = openStarted(main, EatableClubBillScanActivity.class);
        scanner.onBackPressed();
        returnResult(main, scanner);
        // Backing out of the scanner gives no code, so no table screen may follow. started also
        // empties the queue, including the scanner's permission screen, which the next check
        // relies on.
        assertFalse(started(main).contains(TableSelectActivity.class.getName()));

        // An empty code must start nothing. The list prints as "[]" only because the previous
        // started call already drained the queue.
        enterCode(choose(openMenu(fab), R.id.enter_code_menu), "");
        assertEquals("[]", started(main).toString());
        enterCode(choose(openMenu(fab), R.id.enter_code_menu), "ANK123");
        TableSelectActivity table = openStarted(main, TableSelectActivity.class);
        // The entered code must reach TableSelectActivity unchanged, as the code extra.
        assertEquals("ANK123", table.getIntent().getStringExtra("code"));
    }

    @Test
    public void entriesFollowRoleAndClubAndADragMovesTheButton() {
        EatableMainActivity main = openAppAs("waiter@tablehub.example", "waiter123", "Saffron Court");
        // A waiter sees only the scan and code entries.
        assertEquals("0011", shown(openMenu(main.findViewById(R.id.add_fab))));

        // Clearing Prefs before the second login drops the values stored during the waiter's
        // session.
        Prefs.clear();
        main = openAppAs("manager@tablehub.example", "manager123", "Harbor Grill");
        View fab = main.findViewById(R.id.add_fab);
        float density = main.getResources().getDisplayMetrics().density;
        float startX = fab.getX();
        // a drag towards the left: the first five moves are taken as a shaky tap, later ones move the button
        long down = SystemClock.uptimeMillis();
        touch(fab, down, MotionEvent.ACTION_DOWN, startX, 300);
        // Eight moves of 20 px take the pointer 160 px to the left. The first five count as a
        // shaky tap and the later ones move the button, so it must end more than 100 px left of
        // its start.
        for (int i = 1; i <= 8; i++) {
            touch(fab, down, MotionEvent.ACTION_MOVE, startX - 20 * i, 300);
        }
        assertTrue(fab.getX() < startX - 100);
        Dialog before = ShadowDialog.getLatestDialog();
        // Lifting after a real drag must open no dialog, so the latest dialog is still the same
        // object as before.
        touch(fab, down, MotionEvent.ACTION_UP, startX - 160, 300);
        assertSame(before, ShadowDialog.getLatestDialog());
        // After 500 ms of looper time the button must sit 10 dp from the left edge, converted to
        // pixels with the density. The same x must be stored under Fab Position X.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(10 * density, fab.getX(), 0.5);
        assertEquals(10 * density, Prefs.getFloat("Fab Position X", 0), 0.5);
        assertEquals(View.VISIBLE, fab.getVisibility());

        // a tap, even with a little shake, opens the menu: here without the club's entries
        down = SystemClock.uptimeMillis();
        // A 1 px shake between down and up still counts as a tap. This restaurant lacks the club's
        // entries, so only photo and recipe show ("1100").
        touch(fab, down, MotionEvent.ACTION_DOWN, 30, 300);
        touch(fab, down, MotionEvent.ACTION_MOVE, 31, 301);
        touch(fab, down, MotionEvent.ACTION_UP, 31, 301);
        assertEquals("1100", shown(ShadowDialog.getLatestDialog()));
        assertEquals(View.INVISIBLE, fab.getVisibility());
    }

    private static Dialog openMenu(View fab) {
        fab.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Which entries the menu shows, as 1 (shown) or 0 in the order photo, status, scan, code. */
    private static String shown(Dialog menu) {
        // Only a dialog that is actually showing is read.
        assertTrue(menu.isShowing());
        StringBuilder s = new StringBuilder();
        for (int id : ENTRIES) {
            s.append(((MaterialDialog) menu).getCustomView().findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return s.toString();
    }

    /** Taps a menu entry; returns the dialog shown last right after (the code input for "enter code"). */
    private static Dialog choose(Dialog menu, int entry) {
        ((MaterialDialog) menu).getCustomView().findViewById(entry).performClick();
        // The latest dialog is captured before idling. For "enter code" it is the input dialog the
        // tap opened. After queued work runs, the menu itself must have been dismissed.
        Dialog latest = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
        return latest;
    }

    private static void enterCode(Dialog dialog, String code) {
        MaterialDialog input = (MaterialDialog) dialog;
        // The title check makes sure the code goes into the code-input dialog. The positive button
        // submits it, and idling then runs whatever the submission posted.
        assertEquals("Enter user code", input.getTitleView().getText().toString());
        input.getInputEditText().setText(code);
        input.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The classes of the activities started since the last look (the scanner's permission screen among them). */
    private static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // Takes intents until the queue returns null, so each one is consumed exactly once.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        // Every event of one gesture shares downTime, which is what ties the moves and the up to
        // their down. The event returns to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
