package com.dorvelor.eatablebusinessmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;

/** Job 1: the launcher's login gate, restaurant gate and main screen. */
public class StartJobTest extends StubbedAppTest {

    @Test
    public void newInstallLogsInPicksRestaurantAndShowsMainScreen() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        assertEquals("tok-staff01-7f3a9c", Prefs.getString("Bearer Token", ""));
        assertEquals("saffron-court", Prefs.getString("Latest Restaurant Slug", ""));
        ViewPager pager = main.findViewById(R.id.eatable_main_view_pager);
        assertNotNull(pager.getAdapter());
        assertTrue(pager.getAdapter().getCount() > 1);
    }
}
