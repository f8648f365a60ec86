/*
 * Robolectric tests of the notifications page, item 2 of the main pager. The page is fed by a
 * server whose JSON state the tests edit with Jackson before a pull-to-refresh. The first test
 * checks row content, order and relative times, that a follow row opens nothing and that a rating
 * row opens its post. The second checks paging at ten rows, and that emptying the server's list
 * and pulling leaves no card behind.
 */
package com.dorvelor.eatablebusinessmanager.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.detailedpost.DetailedPostActivity;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;

/** Job 33: the notifications page. */
public class NotificationsJobTest extends PeopleAppTest {

    @Test
    public void listShowsPreviewsAndRelativeTimesRefreshesAndOpensThePost() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        tap(main, R.id.eatable_nav_menu_notification);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.eatable_main_view_pager)).getCurrentItem());
        UltimateRecyclerView urv = main.findViewById(R.id.user_notification_rv);
        RecyclerView list = recycler(urv);
        // The five rows come from the server's initial state. The count is polled because loading
        // runs asynchronously.
        waitUntil("notifications", () -> list.getAdapter().getItemCount() == 5);

        // newest first: the experience an hour ago, with its post preview
        View experience = row(list, 0);
        // Sender names are expected lower-cased.
        assertEquals("meera iyer", text(experience, R.id.user_notification_sender_name));
        assertEquals("shared an experience", text(experience, R.id.user_notification_text));
        assertEquals("1 hour ago", text(experience, R.id.user_notification_time));
        assertEquals("Desserts were the highlight.", text(experience, R.id.user_notification_preview_post_title));
        assertEquals(View.VISIBLE, experience.findViewById(R.id.user_notification_preview_post_image).getVisibility());
        assertEquals(View.GONE, experience.findViewById(R.id.user_notification_comment_text).getVisibility());
        View comment = row(list, 1);
        assertEquals("Count me in!", text(comment, R.id.user_notification_comment_text));
        // A row without a post image keeps the image INVISIBLE, so it still takes layout space.
        // The comment text, by contrast, is GONE on rows that have none.
        assertEquals(View.INVISIBLE, comment.findViewById(R.id.user_notification_preview_post_image).getVisibility());
        View follow = row(list, 4);
        assertEquals("started following you", text(follow, R.id.user_notification_text));
        assertEquals(View.INVISIBLE, follow.findViewById(R.id.user_notification_preview_post_title).getVisibility());

        // a follow notification opens nothing
        follow.findViewById(R.id.user_notification_card).performClick();
        // A click on a follow card must start no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());

        // pull to refresh shows a rating that came in meanwhile
        ObjectNode n = server.state().withArray("notifications").addObject();
        // The timestamp is now minus 120000 ms, exactly two minutes ago. The row should therefore
        // read "2 minutes ago" and, as the newest, sort to position 0.
        n.put("_id", "n99").put("restaurant", "saffron-court").put("type", "USER_RATE").put("timeStamp", now - 120000);
        n.putObject("extra").put("SENDER_NAME", "Rohan Das").put("MESSAGE", "rated your post").put("POST_ID", "p01");
        pull(urv);
        // Also waiting for the spinner to stop makes sure the refresh has finished before any row
        // is read.
        waitUntil("refreshed notifications", () -> list.getAdapter().getItemCount() == 6 && !urv.mSwipeRefreshLayout.isRefreshing());
        View rate = row(list, 0);
        assertEquals("rohan das", text(rate, R.id.user_notification_sender_name));
        assertEquals("2 minutes ago", text(rate, R.id.user_notification_time));

        rate.findViewById(R.id.user_notification_card).performClick();
        // The card is expected to pass the notification's POST_ID to the post screen as the postId
        // extra. peek leaves the intent queued for openStarted.
        assertEquals("p01", shadowOf(main).peekNextStartedActivity().getStringExtra("postId"));
        DetailedPostActivity post = openStarted(main, DetailedPostActivity.class);
        waitUntil("the post", () -> text(post, R.id.detail_post_user_name).equalsIgnoreCase("saffron court"));
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageAndAnEmptyReloadLeavesNoCard() {
        // eight more follows, a month back: 13 notifications, two pages
        ArrayNode all = server.state().withArray("notifications");
        for (int i = 0; i < 8; i++) {
            ObjectNode n = all.addObject();
            // The offset is (30 + i) days in milliseconds, and the L suffix keeps the product a
            // long. For i = 7 it is 37 × 86,400,000 = 3,196,800,000, past the int limit of
            // 2,147,483,647. All eight follows are older than the default rows, so they sort after
            // them.
            n.put("_id", "f" + i).put("restaurant", "saffron-court").put("type", "USER_FOLLOW").put("timeStamp", now - (30 + i) * 86400000L);
            n.putObject("extra").put("SENDER_NAME", "Guest " + i).put("MESSAGE", "started following you");
        }
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        tap(main, R.id.eatable_nav_menu_notification);
        UltimateRecyclerView urv = main.findViewById(R.id.user_notification_rv);
        RecyclerView list = recycler(urv);
        // The 5 default rows plus 8 added make 13. The first page holds 10, and scrolling to the
        // end loads the remaining 3.
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        scrollToEnd(list);
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 13);
        // Row 12, the last one, is the oldest follow, 37 days back.
        assertEquals("guest 7", text(row(list, 12), R.id.user_notification_sender_name));

        // every notification gone on the server: a pull empties the list and no old card stays
        all.removeAll();
        pull(urv);
        waitUntil("emptied", () -> list.getAdapter().getItemCount() == 0 && !urv.mSwipeRefreshLayout.isRefreshing());
        // No view holder at position 0 shows that the old cards were removed, not just that the
        // adapter count was reset.
        assertNull(list.findViewHolderForAdapterPosition(0));
    }
}
