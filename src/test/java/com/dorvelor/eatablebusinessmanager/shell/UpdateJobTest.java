package com.dorvelor.eatablebusinessmanager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;

import org.junit.Test;

/** Job 10: the home page's in-app update check, with no Play Store on this host. */
public class UpdateJobTest extends StubbedAppTest {

    @Test
    public void noUpdateIsOfferedAndHomeStays() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        // what the home page's check gets here: Play Core fails the request, so its success listener never runs
        Task<AppUpdateInfo> info = AppUpdateManagerFactory.create(main).getAppUpdateInfo();
        waitUntil("Play Core", info::isComplete);
        assertFalse(info.isSuccessful());

        assertEquals(3, ((ViewPager) main.findViewById(R.id.eatable_main_view_pager)).getCurrentItem());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
