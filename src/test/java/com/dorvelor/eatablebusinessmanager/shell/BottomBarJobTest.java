/*
 * Robolectric tests of the main screen's bottom bar. They check which pager item each icon selects
 * for a manager and for a waiter, and that opening notifications clears the new-notification flag
 * in Prefs. They also check that after a recreate only the new activity reacts to the chat
 * service's local broadcasts. Broadcasts go through LocalBroadcastManager and are delivered by
 * idling the main looper.
 */
package com.dorvelor.eatablebusinessmanager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.follower.FollowerActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 5: the bottom bar's pages, for a manager and for a waiter. */
public class BottomBarJobTest extends StubbedAppTest {

    @Test
    public void managerReachesEveryPage() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        ViewPager pager = main.findViewById(R.id.eatable_main_view_pager);

        tap(main, R.id.eatable_nav_menu_more);
        // More is pager item 0. A second tap on More moves the pager to item 3, the same item Home
        // selects.
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.main_more_logout));
        tap(main, R.id.eatable_nav_menu_more);
        assertEquals(3, pager.getCurrentItem());

        tap(main, R.id.eatable_nav_menu_message);
        // Messages is item 1.
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.user_conversations_rv));

        // The flag is set before the tap and read back with a default of true. Getting false
        // therefore proves the tap stored false, rather than just leaving the key unset.
        Prefs.putBoolean("New Notofication Available", true);
        tap(main, R.id.eatable_nav_menu_notification);
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.user_notification_rv));
        assertFalse(Prefs.getBoolean("New Notofication Available", true));

        tap(main, R.id.eatable_nav_menu_home);
        assertEquals(3, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.eatable_home_tab_layout));

        // Search switches no page; it starts FollowerActivity instead.
        tap(main, R.id.eatable_nav_menu_search);
        openStarted(main, FollowerActivity.class);
    }

    @Test
    public void waiterGetsOnlyMoreAndHome() {
        EatableMainActivity main = openAppAs("waiter@tablehub.example", "waiter123", "Saffron Court");
        ViewPager pager = main.findViewById(R.id.eatable_main_view_pager);
        // A waiter's pager holds only two items, More at 0 and Home at 1, and opens on Home. The
        // other three icons are GONE.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.eatable_nav_menu_message).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.eatable_nav_menu_notification).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.eatable_nav_menu_search).getVisibility());

        tap(main, R.id.eatable_nav_menu_more);
        assertEquals(0, pager.getCurrentItem());
        tap(main, R.id.eatable_nav_menu_home);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.eatable_home_tab_layout));
    }

    @Test
    public void rotatedMainScreenLeavesNoOldReceivers() {
        // Built with a controller instead of openAppAs, so the test keeps the handle that recreate
        // needs.
        ActivityController<EatableMainActivity> app = Robolectric.buildActivity(EatableMainActivity.class).setup();
        logIn(app.get(), "manager@tablehub.example", "manager123", "Saffron Court");
        EatableMainActivity old = app.get();
        // The old Home page is left on tab 1 so the final check can tell whether that page reacted
        // to the broadcasts.
        ViewPager oldTabs = selectHomeTab(old, 1)._eatableHomeViewPager;
        ImageView oldIcon = old.findViewById(R.id.eatable_nav_menu_message);
        app.recreate(); // the device is turned
        broadcast("eatable_new_instruction", "{\"type\":\"REFRESH_LATEST_ORDER\"}");
        broadcast("eatable_new_message", "{\"id\":\"m90\",\"senderId\":\"diner01\",\"text\":\"Hello\"}");
        ImageView icon = app.get().findViewById(R.id.eatable_nav_menu_message);
        // After a diner's message, the new activity's message icon must switch to the active
        // drawable.
        assertEquals(R.drawable.ic_nav_chat_active, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // the replaced screen and its Home page take no broadcast
        assertEquals(R.drawable.ic_nav_chat_inactive, shadowOf(oldIcon.getDrawable()).getCreatedFromResId());
        // The old activity's icon and tab are unchanged, showing that neither the replaced screen
        // nor its page took either broadcast.
        assertEquals(1, oldTabs.getCurrentItem());
    }

    /** What the chat service broadcasts for an instruction or a diner's message. */
    private static void broadcast(String action, String message) {
        // LocalBroadcastManager.sendBroadcast delivers later through the main thread. Idling the
        // looper runs the receivers before the caller asserts.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(action).putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
