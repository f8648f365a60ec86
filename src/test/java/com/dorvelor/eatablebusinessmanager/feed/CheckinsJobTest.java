/*
 * Checks the check-ins tab of the Home pager. It reads each card's post text, place block and the
 * header above a row, in the order the list puts them. It then switches the fake server offline
 * before a pull, to show that the failed reload stops its spinner, raises the error alert and
 * leaves the rows already bound still openable.
 */
package com.dorvelor.eatablebusinessmanager.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.detailedpost.DetailedPostActivity;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.CheckinsFragment;

import org.junit.Test;

/** Job 25: the check-ins made at the restaurant, on the Home page. */
public class CheckinsJobTest extends FeedTest {

    @Test
    public void checkinsShowNewestFirstWithTheirPlaceAndHeader() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        // The check-ins fragment sits at index 5 of the Home pager.
        RecyclerView list = openHomeTab(main, 5, CheckinsFragment.class, R.id.checkins_rv);
        assertEquals(2, count(list));
        View first = row(list, 0);
        assertEquals("Sunday lunch", text(first, R.id.user_post_text));
        // A check-in card shows the place block with its name and recommendation count.
        assertEquals(View.VISIBLE, first.findViewById(R.id.user_post_bottom_eatery_layout).getVisibility());
        assertEquals("Saffron Court", text(first, R.id.user_post_bottom_eatery_name));
        assertEquals("42 recommendations", text(first, R.id.user_post_bottom_eatery_recommend));
        assertEquals("Coffee break", text(row(list, 1), R.id.user_post_text));
        // The header for row 0 shows the poster's name in lower case and a post-type text that
        // begins with a space.
        View header = header(list, 0);
        assertEquals("vikram shah", text(header, R.id.user_feed_header_name));
        assertEquals(" checked in at", text(header, R.id.user_feed_header_post_type));
    }

    @Test
    public void aFailedPullStopsItsSpinnerAndTheRowsStillOpen() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openHomeTab(main, 5, CheckinsFragment.class, R.id.checkins_rv);
        // The server goes offline only after the list loaded, so the pull is the request that
        // fails.
        server.offline(true);
        pull(ultimate(list));
        waitUntil("error alert", () -> "please check your internet connection and try again !".equals(latestAlertText()));
        // The spinner must stop even though the reload failed.
        assertFalse(ultimate(list).mSwipeRefreshLayout.isRefreshing());
        row(list, 0).findViewById(R.id.user_post_card).performClick();
        // Tapping the card opens the detailed post with the post id p07.
        assertEquals("p07", started(main, DetailedPostActivity.class).getStringExtra("postId"));
    }
}
