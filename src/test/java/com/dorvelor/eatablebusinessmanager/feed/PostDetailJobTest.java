/*
 * Opens posts from the timeline tab and exercises the post screen. Its list holds the post at row
 * 0 and its comments below. The tests add a comment, edit and delete the manager's own comment
 * across a paged list, and report a comment and a post through the admin chat. They also delete
 * the manager's own post after a first attempt fails on a bad token. The server data is read and
 * changed directly, and comment(id) looks a comment up by id.
 */
package com.dorvelor.eatablebusinessmanager.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.detailedpost.DetailedPostActivity;
import com.dorvelor.eatablebusinessmanager.message.MessageActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 30: a post opened from its timeline card, with its comments: add, edit, delete, report. */
public class PostDetailJobTest extends StubbedAppTest {
    /**
     * The same alert text shows for an offline server and for a refused request.
     */
    static final String ERROR = "please check your internet connection and try again !";

    @Test
    public void postFromTimelineShowsCommentsAndTakesANewOne() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        DetailedPostActivity detail = openPost(main, "Live ghazal night this Friday from 8 pm.");
        RecyclerView list = recycler(detail.findViewById(R.id.details_post_rv));
        // Three rows: the post, then its two comments.
        waitUntil("comments", () -> list.getAdapter().getItemCount() >= 3);
        assertEquals("saffron court", text(detail, R.id.detail_post_user_name));
        assertEquals("Live ghazal night this Friday from 8 pm.", text(row(list, 0), R.id.user_post_text));
        // A diner's comment shows the diner's nick with @, four spaces, then the text.
        assertEquals("@anikar    Count me in!", text(row(list, 1), R.id.comment_text));

        tap(detail, R.id.post_new_comment);
        // An empty comment is stopped with an alert before any request.
        assertEquals("Please write something in comment", latestAlertText());
        type(detail, R.id.detail_post_new_comment, "Tables are filling fast");
        tap(detail, R.id.post_new_comment);
        // The new comment is the fourth row.
        waitUntil("new comment shown", () -> list.getAdapter().getItemCount() == 4
                && text(row(list, 3), R.id.comment_text).contains("Tables are filling fast"));
        // The input is cleared after a comment is sent.
        assertEquals("", text(detail, R.id.detail_post_new_comment));
        // the restaurant has no nick: its comment is the text alone
        assertEquals("Tables are filling fast", text(row(list, 3), R.id.comment_text));
        // The server gave the new comment the id c101 and tied it to post p01 and the restaurant's
        // user id.
        JsonNode added = comment("c101");
        assertEquals("p01", added.path("postId").asText());
        assertEquals("saffron-court", added.path("userId").asText());
    }

    @Test
    public void ownCommentsEditAndDeleteOthersAreReportedAndCommentsPage() {
        // Adds 12 copies of c01 as x0 to x11, with timestamps 1000 to 1011, so the post has 14
        // comments and needs paging.
        ArrayNode comments = (ArrayNode) server.state().get("comments");
        for (int i = 0; i < 12; i++) {
            ObjectNode c = comment("c01").deepCopy();
            comments.add(c.put("commentId", "x" + i).put("text", "older " + i).put("timeStamp", 1000L + i));
        }
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        DetailedPostActivity detail = openPost(main, "Live ghazal night this Friday from 8 pm.");
        RecyclerView list = recycler(detail.findViewById(R.id.details_post_rv));
        // The first page is 11 rows: the post row plus 10 comments. With every page loaded the
        // list has 15 rows (1 + 14), and row 14, the last, is the manager's own comment c02.
        waitUntil("first page", () -> list.getAdapter().getItemCount() >= 11);
        assertEquals(11, list.getAdapter().getItemCount());
        loadAll(list, 15);
        int own = 14;
        assertTrue(text(row(list, own), R.id.comment_text).contains("See you there, Anika!"));

        // edit the own comment: a blank text is refused by the server, the edit stays open for a retry
        longPress(row(list, own));
        options().findViewById(R.id.comment_option_edit).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.post_edit_comment_cancel).getVisibility());
        // A non-empty blank text gets past the local check and is refused by the server. The
        // cancel button stays, so the edit can be retried.
        type(detail, R.id.detail_post_new_comment, "   ");
        tap(detail, R.id.post_new_comment);
        waitUntil("refusal", () -> ERROR.equals(latestAlertText()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.post_edit_comment_cancel).getVisibility());
        type(detail, R.id.detail_post_new_comment, "See you there, Anika and friends!");
        tap(detail, R.id.post_new_comment);
        waitUntil("edited", () -> comment("c02").path("text").asText().equals("See you there, Anika and friends!"));
        // After the edit the list reloads to its first page, which is why loadAll runs again
        // before the next long press.
        waitUntil("reloaded", () -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, detail.findViewById(R.id.post_edit_comment_cancel).getVisibility());

        // delete it
        loadAll(list, 15);
        longPress(row(list, own));
        options().findViewById(R.id.comment_option_delete).performClick();
        waitUntil("deleted", () -> comment("c02") == null);
        waitUntil("reloaded", () -> list.getAdapter().getItemCount() == 11);

        // report a diner's comment: the admin chat opens with the report text
        longPress(row(list, 1));
        options().findViewById(R.id.post_option_report).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("eatable-admin", report.getStringExtra("userId"));
        assertEquals("I don't think this comment is appropriate please review the comment with id x0",
                report.getStringExtra("message"));
    }

    @Test
    public void ownPostIsDeletedAfterANetworkErrorOthersPostIsReported() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        // Post p04 belongs to a diner, so its options offer report. The test passes once the
        // report text is stored in the server's messages.
        DetailedPostActivity diner = openPost(main, "Dinner with the team at Saffron Court!");
        tap(diner, R.id.detailed_post_option);
        options().findViewById(R.id.post_option_report).performClick();
        MessageActivity chat = openStarted(diner, MessageActivity.class);
        waitUntil("report sent", () -> {
            for (JsonNode m : server.state().get("messages")) {
                if (m.path("text").asText().equals("I don't think this post is appropriate please review the post with id p04")) {
                    return true;
                }
            }
            return false;
        });
        chat.finish();

        DetailedPostActivity own = openPost(main, "Our new thali, plated.");
        // The first user's token is swapped for an invalid one so the delete fails, and the real
        // token is kept to restore it.
        JsonNode user = server.state().get("users").get(0);
        String token = user.path("token").asText();
        ((ObjectNode) user).put("token", "expired");
        tap(own, R.id.detailed_post_option);
        options().findViewById(R.id.post_option_delete).performClick();
        assertEquals("Deleting post ...", latestAlertText());
        waitUntil("error alert", () -> ERROR.equals(latestAlertText()));
        // A failed delete leaves the post screen open.
        assertTrue(!own.isFinishing());

        ((ObjectNode) user).put("token", token);
        tap(own, R.id.detailed_post_option);
        options().findViewById(R.id.post_option_delete).performClick();
        waitUntil("deleted", own::isFinishing);
        // The deleted post stays in the server data with state DELETED.
        assertEquals("DELETED", post("p02").path("state").asText());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the Home page's timeline tab and taps the card with this text; returns the post screen. */
    private DetailedPostActivity openPost(EatableMainActivity main, String text) {
        selectHomeTab(main, 4);
        RecyclerView timeline = recycler(main.findViewById(R.id.around_you_rv));
        waitUntil("timeline", () -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() > 2);
        // Scans timeline cards until the text matches; the loop ends only through the break.
        for (int i = 0; ; i++) {
            View card = row(timeline, i);
            if (text.equals(text(card, R.id.user_post_text))) {
                card.findViewById(R.id.timeline_post_card).performClick();
                break;
            }
        }
        DetailedPostActivity detail = openStarted(main, DetailedPostActivity.class);
        // Waits for the list, its adapter and the waiting alert to close, so callers start on a
        // loaded screen.
        waitUntil("post", () -> detail.findViewById(R.id.details_post_rv) != null
                && recycler(detail.findViewById(R.id.details_post_rv)).getAdapter() != null && latestAlertText() == null);
        return detail;
    }

    private static void longPress(View commentRow) {
        commentRow.findViewById(R.id.comment_card).performLongClick();
        // Idling the main looper lets the options dialog from the long click show before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the end of the list so that it loads its next page, and waits for all rows. */
    private static void loadAll(RecyclerView list, int rows) {
        // Scrolling to the last row and binding it via row() triggers the next-page load. The wait
        // needs the exact final count.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        row(list, last);
        waitUntil("next page", () -> list.getAdapter().getItemCount() == rows);
    }

    /** The custom view of the options dialog shown last. */
    private static View options() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
    }

    /**
     * Returns null when no comment has this id, which is how a deletion is detected.
     */
    private JsonNode comment(String id) {
        for (JsonNode c : server.state().get("comments")) {
            if (c.path("commentId").asText().equals(id)) {
                return c;
            }
        }
        return null;
    }
}
