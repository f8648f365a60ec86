/*
 * Robolectric tests for the restaurant's own timeline on the Home page, run against a fake server
 * whose JSON state the tests edit before acting and read back afterwards. The first test adds
 * eight older posts and then checks, in order: paging of 10 then 14 rows, the day headers, a
 * pull-to-refresh that brings in the type labels, the edit route to PostActivity, and a delete
 * that reloads the list. The second test covers place names under posts, a delete the server
 * refuses, and network failures on both delete and pull. The helpers at the bottom find a row by
 * its post text, fetch the options dialog once the main looper has drained, and give the list a
 * real size so that a scroll can reach its end.
 */
package com.dorvelor.eatablebusinessmanager.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.FeedPost;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.TimelineFragment;
import com.dorvelor.eatablebusinessmanager.post.PostActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Job 24: the restaurant's timeline on the Home page, its paging, day headers, refresh, edit and delete. */
public class TimelineJobTest extends FeedTest {

    /**
     * Milliseconds in one day, 86,400,000; the test subtracts multiples of it from the current
     * time.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void timelinePagesHeadersRefreshEditAndDelete() throws Exception {
        // eight older posts of the restaurant, ten days back: 14 in all, two pages
        ArrayNode posts = (ArrayNode) server.state().get("posts");
        // Each added post is one minute older than the one before it, so all eight sit within
        // seven minutes of `old`. Row 9's header is compared with the day of `old`.
        long old = System.currentTimeMillis() - 10 * DAY;
        for (int i = 0; i < 8; i++) {
            // deepCopy gives every added post its own node, so the puts below leave p01's own
            // fields unchanged.
            ObjectNode p = post("p01").deepCopy();
            p.put("postId", "old" + i).put("timeStamp", old - i * 60000L).put("feedText", "old post " + i);
            posts.add(p);
        }
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openHomeTab(main, 4, TimelineFragment.class, R.id.around_you_rv);
        // Fourteen posts exist but only 10 rows are bound, so the first load is one page of 10 and
        // the last 4 have to come from a second load.
        assertEquals(10, count(list));
        assertEquals("Live ghazal night this Friday from 8 pm.", text(row(list, 0), R.id.user_post_text));
        assertEquals(day(post("p01").path("timeStamp").asLong()), text(header(list, 0), R.id.timeline_header_day_month));
        assertEquals(day(old), text(header(list, 9), R.id.timeline_header_day_month));

        scrollToEnd(list);
        waitUntil("page 2", () -> count(list) == 14);
        UltimateRecyclerView ultimate = ultimate(list);
        // A second scroll, once all 14 rows are in, must switch load-more off and add no rows.
        scrollToEnd(list);
        waitUntil("end of pages", () -> !ultimate.isLoadMoreEnabled());
        assertEquals(14, count(list));

        // updates made elsewhere show after a pull to refresh, with their type label (also in rows
        // that showed a post without one)
        post("p01").put("timeStamp", System.currentTimeMillis() - 3 * 60000L).put("type", "RESTAURANT_STATUS").put("feedText", "Open till midnight");
        // p01 is moved to three minutes ago, which keeps it newest, so row 0 is awaited to show
        // its new text.
        for (int i = 0; i < 8; i++) {
            post("old" + i).put("type", "RESTAURANT_STATUS");
        }
        pull(ultimate);
        waitLoaded(list);
        waitUntil("refreshed", () -> text(row(list, 0), R.id.user_post_text).equals("Open till midnight"));
        // After the refresh the list is back to 10 rows: the refresh reloads only the first page
        // and drops the second.
        assertEquals(10, count(list));
        for (int i = 0; i < 10; i++) {
            View row = row(list, i);
            // The pattern matches "Open till midnight" or "old post " plus exactly one character,
            // which covers old0 to old7. Only rows whose posts were given a type here are checked.
            if (text(row, R.id.user_post_text).matches("Open till midnight|old post .")) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.user_feed_header_post_type).getVisibility());
                assertEquals(" posted an update", text(row, R.id.user_feed_header_post_type));
            }
        }

        // long-press an own promo: edit opens PostActivity with the post, and the press is not also a tap
        int promo = position(list, "20% off on mocktails, 4 to 7 pm.");
        assertTrue(row(list, promo).findViewById(R.id.timeline_post_card).performLongClick());
        // No activity may start from the long-press alone; a started activity here would mean the
        // press was also handled as a tap.
        assertNull(shadowOf(main).getNextStartedActivity());
        optionsDialog().getCustomView().findViewById(R.id.post_option_edit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("edit", false));
        // The "data" extra holds the post as JSON, and Jackson reads it back into a FeedPost so
        // its id can be compared with the promo's id, p03.
        assertEquals("p03", new ObjectMapper().readValue(edit.getStringExtra("data"), FeedPost.class).get_postId());

        // the option icon on the photo post: delete, then the list reloads without it
        int photo = position(list, "Our new thali, plated.");
        row(list, photo).findViewById(R.id.timeline_post_option).performClick();
        optionsDialog().getCustomView().findViewById(R.id.post_option_delete).performClick();
        // The test waits first for the server to mark p02 DELETED, then for the reload, because
        // the row can only disappear after that reload.
        waitUntil("deleted", () -> post("p02").path("state").asText().equals("DELETED"));
        waitLoaded(list);
        waitUntil("reloaded", () -> position(list, "Our new thali, plated.") < 0);
        // p03 still being PUBLISHED shows that the delete hit only the chosen post.
        assertEquals("PUBLISHED", post("p03").path("state").asText());
    }

    @Test
    public void deleteRefusalsNetworkErrorsAndPlaceLocations() {
        ObjectNode place = post("p03");
        // putObject replaces any existing postLocation on the post with a GOOGLE_PLACE entry that
        // carries only a name.
        place.putObject("postLocation").put("locationType", "GOOGLE_PLACE").put("name", "Carter Road Promenade");
        post("p02").putObject("postLocation").put("locationType", "GOOGLE_PLACE").put("name", "Bandstand");
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openHomeTab(main, 4, TimelineFragment.class, R.id.around_you_rv);

        // a Google place shows its name under the post
        View promo = row(list, position(list, "20% off on mocktails, 4 to 7 pm."));
        assertEquals(View.VISIBLE, promo.findViewById(R.id.user_post_bottom_location_layout).getVisibility());
        assertEquals("Carter Road Promenade", text(promo, R.id.user_post_location_txt));
        View photo = row(list, position(list, "Our new thali, plated."));
        assertEquals(View.VISIBLE, photo.findViewById(R.id.user_post_bottom_location_layout).getVisibility());
        assertEquals("Bandstand", text(photo, R.id.user_post_location_txt));

        // a diner's post: no edit, and the server refuses the delete
        row(list, position(list, "Dinner with the team at Saffron Court!")).findViewById(R.id.timeline_post_card).performLongClick();
        View options = optionsDialog().getCustomView();
        assertEquals(View.GONE, options.findViewById(R.id.post_option_edit).getVisibility());
        // The error count is taken before the click, so the wait below passes only on an error
        // raised by this delete.
        int errors = errorsShown();
        options.findViewById(R.id.post_option_delete).performClick();
        waitUntil("refusal", () -> errorsShown() > errors);
        assertEquals("PUBLISHED", post("p04").path("state").asText());

        // a network error takes the waiting dialog down and says so
        ((ObjectNode) server.state().get("users").get(0)).put("token", "expired");
        row(list, 0).findViewById(R.id.timeline_post_option).performClick();
        optionsDialog().getCustomView().findViewById(R.id.post_option_delete).performClick();
        // The waiting dialog's text is read straight after the click, before the server has
        // answered.
        assertEquals("Deleting post ...", latestAlertText());
        waitUntil("error alert", () -> "please check your internet connection and try again !".equals(latestAlertText()));
        // Every shown dialog is scanned for the "Deleting post ..." one, which must be dismissed
        // by now. Dialogs without a content view are skipped.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && ((MaterialDialog) d).getContentView() != null
                    && "Deleting post ...".equals(((MaterialDialog) d).getContentView().getText().toString())) {
                assertFalse(d.isShowing());
            }
        }
        assertEquals("PUBLISHED", post("p01").path("state").asText());

        // a pull fails the same way: the posts stay, and a long-press still offers a post's options
        pull(ultimate(list));
        waitUntil("failed pull", () -> "please check your internet connection and try again !".equals(latestAlertText()));
        // The rows stay after the failed pull, and a long-press on one still opens the options
        // dialog with delete visible.
        assertTrue(row(list, 0).findViewById(R.id.timeline_post_card).performLongClick());
        assertEquals(View.VISIBLE, optionsDialog().getCustomView().findViewById(R.id.post_option_delete).getVisibility());
    }

    private static String day(long timeStamp) {
        // The pattern gives the two-digit day and short month name in the default locale and time
        // zone, and is compared with the header text.
        return new SimpleDateFormat("dd MMM").format(new Date(timeStamp));
    }

    /**
     * Returns the first adapter position whose post text matches exactly, or -1 when none does.
     * The delete check waits for that -1.
     */
    static int position(RecyclerView list, String text) {
        row(list, 0);
        for (int i = 0; i < count(list); i++) {
            if (text.equals(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.user_post_text))) {
                return i;
            }
        }
        return -1;
    }

    static MaterialDialog optionsDialog() {
        // Draining the main looper first lets a dialog opened by the preceding click be shown
        // before the latest one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** A user's fling to the end of the list (lays it out at screen height first). */
    static void scrollToEnd(RecyclerView list) {
        // Measuring and laying out at a fixed 1080 by 1920 gives the list a height. Without that,
        // scrollBy would have no visible area to scroll through.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The very large distance is clamped to the end of the content. The idle afterwards runs
        // the load-more work the scroll posted.
        list.scrollBy(0, 1000000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
