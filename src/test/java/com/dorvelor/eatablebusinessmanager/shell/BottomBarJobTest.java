package com.dorvelor.eatablebusinessmanager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.follower.FollowerActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;

/** Job 5: the bottom bar's pages, for a manager and for a waiter. */
public class BottomBarJobTest extends StubbedAppTest {

    @Test
    public void managerReachesEveryPage() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        ViewPager pager = main.findViewById(R.id.eatable_main_view_pager);

        tap(main, R.id.eatable_nav_menu_more);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.main_more_logout));
        tap(main, R.id.eatable_nav_menu_more);
        assertEquals(3, pager.getCurrentItem());

        tap(main, R.id.eatable_nav_menu_message);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.user_conversations_rv));

        Prefs.putBoolean("New Notofication Available", true);
        tap(main, R.id.eatable_nav_menu_notification);
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.user_notification_rv));
        assertFalse(Prefs.getBoolean("New Notofication Available", true));

        tap(main, R.id.eatable_nav_menu_home);
        assertEquals(3, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.eatable_home_tab_layout));

        tap(main, R.id.eatable_nav_menu_search);
        openStarted(main, FollowerActivity.class);
    }

    @Test
    public void waiterGetsOnlyMoreAndHome() {
        EatableMainActivity main = openAppAs("waiter@tablehub.example", "waiter123", "Saffron Court");
        ViewPager pager = main.findViewById(R.id.eatable_main_view_pager);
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
}
