/*
 * Checks that sharing a timeline post, sharing a check-in and More's invite each start a chooser
 * titled "Share now !" around a plain-text send intent. The subject names the poster or
 * restaurant. The text is a generated link whose parameters are percent-encoded, so the test
 * checks encoded fragments. chosen idles the main looper, reads the chooser the activity started
 * and returns the intent inside it.
 */
package com.dorvelor.eatablebusinessmanager.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.CheckinsFragment;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.TimelineFragment;

import org.junit.Test;

/** Job 28: share a post, and More's invite: a link from the Branch stand-in, then the share chooser. */
public class ShareJobTest extends FeedTest {

    @Test
    public void shareATimelinePostAndInviteFromMore() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openHomeTab(main, 4, TimelineFragment.class, R.id.around_you_rv);
        // Row 0 of the timeline is post p01.
        row(list, 0).findViewById(R.id.share_image).performClick();
        Intent send = chosen(main);
        assertEquals("Saffron Court's post", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith("https://links.example/post?channel=all&feature=post&"));
        // Percent-encoded: %3A is ":", %2F is "/" and %23 is "#". So post%2Fp01 reads post/p01.
        assertTrue(link, link.contains("$desktop_url=https%3A%2F%2Fdinerhub.example%2F%23%2Fpost%2Fp01"));
        assertTrue(link, link.contains("$canonical_identifier=post%2Fp01"));

        // More's invite shares a link to the restaurant's page by its slug, not to a post.
        tap(main, R.id.eatable_nav_menu_more);
        tap(main, R.id.main_more_invite);
        send = chosen(main);
        assertEquals("Follow Saffron Court on eatable", send.getStringExtra(Intent.EXTRA_SUBJECT));
        link = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith("https://links.example/restaurant?"));
        assertTrue(link, link.contains("%23%2Frestaurant%2Fsaffron-court"));
    }

    @Test
    public void aCheckinIsSharedUnderItsPlace() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        // Tab index 5 is check-ins. Its row 0 is shared as a link to post p07.
        RecyclerView list = openHomeTab(main, 5, CheckinsFragment.class, R.id.checkins_rv);
        row(list, 0).findViewById(R.id.share_layout).performClick();
        Intent send = chosen(main);
        assertEquals("Vikram Shah's checkin at Saffron Court", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("post%2Fp07"));
    }

    /** The text the user shares: the intent inside the chooser the app started. */
    private static Intent chosen(EatableMainActivity main) {
        // The queued main-thread work must run before the started chooser can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share now !", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }
}
