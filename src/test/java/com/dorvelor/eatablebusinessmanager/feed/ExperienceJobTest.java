/*
 * Drives the Home page's published-experience tab (index 6) and pending-experience tab (index 7)
 * through the app, signed in as the manager. The server data is changed directly between steps, so
 * a pull or an action shows how the list reacts. The tests wait on the stored post state and on
 * the waiting alert going away, never on fixed delays. The first two tests cover discard and
 * approve, including a refused approve. The third checks that rows still open their post while a
 * reload runs and after a reload failed.
 */
package com.dorvelor.eatablebusinessmanager.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.detailedpost.DetailedPostActivity;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.ExperienceFragment;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.PendingExperienceFragment;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;

/** Jobs 26 and 27: published experiences with Discard, pending ones with Approve, on the Home page. */
public class ExperienceJobTest extends FeedTest {

    /**
     * The published tab starts with a single row, for post p09, so the later discard acts on that
     * post.
     */
    @Test
    public void discardAPublishedExperience() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openHomeTab(main, 6, ExperienceFragment.class, R.id.experience_rv);
        assertEquals(1, count(list));
        View row = row(list, 0);
        assertEquals("Warm staff, great curry, a bit slow on a Saturday.", text(row, R.id.user_post_text));
        assertEquals("AMAZING", text(row, R.id.user_exp_index_txt));
        // the restaurant's cuisine and kind cleared meanwhile: after a pull the row shows them empty
        assertEquals("north indian", text(row, R.id.restaurant_search_result_cuisine));
        ((ObjectNode) post("p09").get("postLocation")).put("cuisine", "").put("establishmentType", "");
        // A pull refetches the rows, so the cuisine and establishment type just cleared in the
        // stored post reach the screen. waitLoaded then waits for the waiting alert to close.
        pull(ultimate(list));
        waitLoaded(list);
        // The row view is looked up again because the reload rebinds the list.
        row = row(list, 0);
        assertEquals("", text(row, R.id.restaurant_search_result_cuisine));
        assertEquals("", text(row, R.id.restaurant_search_result_establishment));
        // Published rows hide Approve and offer only Discard.
        assertEquals(View.GONE, row.findViewById(R.id.experience_approve_layout).getVisibility());
        row.findViewById(R.id.experience_discard_layout).performClick();
        // The waiting alert is up at once on the click, before the server answers.
        assertEquals("Discarding please wait", latestAlertText());
        waitUntil("discarded", () -> post("p09").path("state").asText().equals("DISCARDED"));
        // Both conditions are needed: the count drops only after the reload that follows the
        // discard, and the alert closes with it.
        waitUntil("reloaded empty", () -> latestAlertText() == null && count(list) == 0);
        assertEquals(View.VISIBLE, ultimate(list).getEmptyView().getVisibility());
    }

    @Test
    public void approvePendingExperiences() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        // Pending starts with two rows. Row 1 is p10, and after its approval only "Food came
        // cold." (p11) is left at row 0.
        RecyclerView list = openHomeTab(main, 7, PendingExperienceFragment.class, R.id.pending_experience_rv);
        assertEquals(2, count(list));
        View row = row(list, 1);
        assertEquals("Desserts were the highlight.", text(row, R.id.user_post_text));
        assertEquals(View.GONE, row.findViewById(R.id.experience_discard_layout).getVisibility());
        row.findViewById(R.id.experience_approve_layout).performClick();
        assertEquals("Approving please wait", latestAlertText());
        waitUntil("approved", () -> post("p10").path("state").asText().equals("PUBLISHED"));
        waitUntil("reloaded", () -> latestAlertText() == null && count(list) == 1);
        assertEquals("Food came cold.", text(row(list, 0), R.id.user_post_text));

        // published meanwhile by someone else: the server refuses and the error alert shows
        post("p11").put("state", "PUBLISHED");
        // The error count is taken before the click, so only a newer error alert satisfies the
        // wait below.
        int errors = errorsShown();
        row(list, 0).findViewById(R.id.experience_approve_layout).performClick();
        waitUntil("refusal", () -> errorsShown() > errors);
        // The refused approve leaves the list unchanged at one row.
        assertEquals(1, count(list));

        // nothing pending any more: a pull empties the list, and its shown row stands for no post
        pull(ultimate(list));
        waitUntil("reloaded empty", () -> latestAlertText() == null && count(list) == 0);
        // After the list empties, no holder is bound at position 0.
        assertNull(list.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void postsOpenWhileAReloadRunsAndAfterItFailed() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RecyclerView list = openHomeTab(main, 6, ExperienceFragment.class, R.id.experience_rv);
        // The pull is not waited for, so the tap below lands while the reload runs.
        pull(ultimate(list));
        row(list, 0).findViewById(R.id.user_post_card).performClick();
        assertEquals("p09", started(main, DetailedPostActivity.class).getStringExtra("postId"));
        waitLoaded(list);

        RecyclerView pending = openHomeTab(main, 7, PendingExperienceFragment.class, R.id.pending_experience_rv);
        // With the server offline, the pull fails and the error alert shows. The rows loaded
        // earlier stay and still open their post, p10 at row 1.
        server.offline(true);
        pull(ultimate(pending));
        waitUntil("error alert", () -> "please check your internet connection and try again !".equals(latestAlertText()));
        row(pending, 1).findViewById(R.id.user_post_card).performClick();
        assertEquals("p10", started(main, DetailedPostActivity.class).getStringExtra("postId"));
    }
}
