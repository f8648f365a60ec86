/*
 * Robolectric tests for the conversations list on the Messages page, reached after opening a chat
 * with one diner. The test checks row order and labels, then covers two overlapping reloads, a
 * failed reload, a held press and a long-press that each ask to delete, a delete the server
 * refuses, and a reload that comes back empty. hold sends raw touch events past the long-press
 * time, answer checks and clicks the delete confirmation, and messagesWith counts server messages
 * by user id to show whether a delete reached the server.
 */
package com.dorvelor.eatablebusinessmanager.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.message.MessageActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 34: the conversations page. */
public class ConversationsJobTest extends PeopleAppTest {

    @Test
    public void listOpensAChatAndLongPressConfirmDeletesAConversation() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        MessageActivity chat = openChat(main, "Anika Rao", 10);
        assertEquals("Anika Rao", text(chat, R.id.message_name));
        // The main pager is left on item 1, the page whose conversations list is read below.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.eatable_main_view_pager)).getCurrentItem());

        RecyclerView list = recycler(main.findViewById(R.id.user_conversations_rv));
        View newest = row(list, 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Kabir Mehta", text(newest, R.id.user_conversation_name));
        assertEquals("Are you open on Monday?", text(newest, R.id.user_conversation_text));
        // The relative time depends on the seeded message's timestamp measured against the current
        // clock.
        assertEquals("30 minutes ago", text(newest, R.id.user_conversation_time));
        // two reloads at once: each answer replaces the list
        pull(ultimate(list));
        pull(ultimate(list));
        settle();
        // Still 3 after both reloads are answered, not 6, so each answer replaces the list rather
        // than appending to it.
        assertEquals(3, list.getAdapter().getItemCount());
        // a reload that fails keeps the list, and its cards still open their chats
        server.offline(true);
        pull(ultimate(list));
        waitUntil("alert", () -> "please check your internet connection and try again !".equals(latestAlertText()));
        server.offline(false);
        // The server is back online before the tap, so opening the chat can succeed.
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.user_conversation_card).performClick();
        assertNotNull(started(main, MessageActivity.class));

        // a held press asks to delete and opens no chat; cancel: nothing is deleted; long-press, yes: the conversation goes
        hold(row(list, 0).findViewById(R.id.user_conversation_card));
        // No chat may start from the held press, only the delete confirmation.
        assertNull(started(main, MessageActivity.class));
        answer(DialogAction.NEGATIVE);
        // The diner05 message count is the server-side sign of whether the newest conversation was
        // deleted: 1 after cancel, 0 after yes.
        assertEquals(1, messagesWith("diner05"));
        row(list, 0).findViewById(R.id.user_conversation_card).performLongClick();
        answer(DialogAction.POSITIVE);
        waitUntil("list without Kabir", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Meera Iyer", text(row(list, 0), R.id.user_conversation_name));
        assertEquals(0, messagesWith("diner05"));

        // a conversation already gone on the server: the delete is refused and an alert shows
        ((com.fasterxml.jackson.databind.node.ArrayNode) server.state().get("messages")).removeAll();
        row(list, 0).findViewById(R.id.user_conversation_card).performLongClick();
        answer(DialogAction.POSITIVE);
        waitUntil("alert", () -> "please check your internet connection and try again !".equals(latestAlertText()));
        assertEquals(2, list.getAdapter().getItemCount());
        // a reload that finds no conversation leaves no card to tap
        pull(ultimate(list));
        waitUntil("emptied", () -> list.getAdapter().getItemCount() == 0 && !ultimate(list).mSwipeRefreshLayout.isRefreshing());
        // With no rows, there is no view holder at position 0 to tap.
        assertNull(list.findViewHolderForAdapterPosition(0));
    }

    /** A finger held down on the view past the long-press time, then lifted. */
    private static void hold(View view) {
        long down = SystemClock.uptimeMillis();
        // The down event is at (5, 5) inside the view. The up event reuses the same down time, so
        // both belong to one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper's clock by one second lets the view's pending long-press
        // callback run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(DialogAction action) {
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog must be showing with the delete title before the chosen button is clicked.
        assertTrue(confirm.isShowing());
        assertEquals("You want to delete the message ?", confirm.getTitleView().getText().toString());
        confirm.getActionButton(action).performClick();
        // Idling runs the work posted by the button click before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int messagesWith(String userId) {
        int n = 0;
        for (JsonNode m : server.state().get("messages")) {
            // Adds 1 for each message whose userId matches; the result is 0 when none match.
            n += m.path("userId").asText().equals(userId) ? 1 : 0;
        }
        return n;
    }
}
