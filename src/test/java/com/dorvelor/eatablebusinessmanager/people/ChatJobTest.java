/*
 * Robolectric tests for the chat screen, MessageActivity. The first test opens the chat with one
 * diner while a second XMPP client, logged in as that diner, records every chat body it receives.
 * It then checks the newest-first order, loading the older page, sending (with both the server's
 * stored copy and the delivered body), and deleting. The second test goes from a notification to a
 * post's report option and expects the report text to land in the admin chat. The message helper
 * finds a stored server message by its exact text, or returns null.
 */
package com.dorvelor.eatablebusinessmanager.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.detailedpost.DetailedPostActivity;
import com.dorvelor.eatablebusinessmanager.message.MessageActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 35: a chat (MessageActivity). Live incoming messages: LiveChatJobTest. */
public class ChatJobTest extends PeopleAppTest {

    @Test
    public void chatLoadsNewestPagePullsOlderSendsAndDeletes() throws Exception {
        // the diner is online in the chat (messages kept for them while offline arrive too)
        List<String> received = new CopyOnWriteArrayList<>();
        XMPPTCPConnection diner = chatLogin("diner01", "diner-pass");
        // The CHAT filter passes only chat-type Message stanzas, so the cast in the listener
        // holds.
        diner.addAsyncStanzaListener(stanza -> received.add(((Message) stanza).getBody()), MessageTypeFilter.CHAT);
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        MessageActivity chat = openChat(main, "Anika Rao", 10);
        UltimateRecyclerView urv = chat.findViewById(R.id.user_message_rv);
        RecyclerView list = recycler(urv);
        // newest at position 0 (drawn at the bottom); own messages in sent cards
        assertEquals("Plenty, ask your server", text(row(list, 0), R.id.user_sent_msg_text));
        assertEquals("Any vegan options?", text(row(list, 1), R.id.user_recieved_msg_text));

        // pulling down loads page 1 (the two oldest) and the spinner stops
        pull(urv);
        // Both conditions are needed: the count can reach 12 (10 plus the 2 oldest) before the
        // refresh spinner stops.
        waitUntil("older page", () -> list.getAdapter().getItemCount() == 12 && !urv.mSwipeRefreshLayout.isRefreshing());
        // Position 11, the last of 12, holds the oldest message.
        assertEquals("Hi, do you take reservations for 8?", text(row(list, 11), R.id.user_recieved_msg_text));

        // send: only with text
        View send = chat.findViewById(R.id.user_message_send);
        // The send button starts disabled because the field is empty, and it turns enabled only
        // once text is typed.
        assertFalse(send.isEnabled());
        type(chat, R.id.user_message_edit, "Window table it is");
        assertTrue(send.isEnabled());
        tap(chat, R.id.user_message_send);
        waitUntil("sent", () -> list.getAdapter().getItemCount() == 13);
        assertEquals("Window table it is", text(row(list, 0), R.id.user_sent_msg_text));
        assertEquals("", text(chat, R.id.user_message_edit));
        assertFalse(send.isEnabled());
        // The stored copy is found by its text. senderId must be the restaurant and recieverId
        // (spelled as the server stores it) the diner.
        JsonNode stored = message("Window table it is");
        assertEquals("saffron-court", stored.path("senderId").asText());
        assertEquals("diner01", stored.path("recieverId").asText());
        // The text wrapped in quotes is how it appears as a JSON string value inside the delivered
        // body, so the match targets that field rather than any substring.
        String sent = "\"Window table it is\"";
        waitUntil("delivered to the diner", () -> received.stream().anyMatch(b -> b.contains(sent)));
        diner.disconnect();
        // The delivered body is parsed as JSON. Its id must equal the stored message's id, which
        // ties the chat delivery to the server record.
        JsonNode body = new ObjectMapper().readTree(received.stream().filter(b -> b.contains(sent)).findFirst().get());
        assertEquals(stored.path("id").asText(), body.path("id").asText());
        assertEquals("saffron-court", body.path("senderId").asText());

        // long-press and confirm deletes it
        row(list, 0).findViewById(R.id.user_sent_msg_card).performLongClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("You want to delete the message ?", confirm.getTitleView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // The count drops back to 12 and the earlier newest message returns to row 0. The server
        // copy is also gone, since message() returns null.
        waitUntil("deleted", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("Plenty, ask your server", text(row(list, 0), R.id.user_sent_msg_text));
        assertEquals(null, message("Window table it is"));
    }

    @Test
    public void reportFromAPostGoesToTheAdminChat() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        tap(main, R.id.eatable_nav_menu_notification);
        RecyclerView notifications = recycler(main.findViewById(R.id.user_notification_rv));
        // The test waits for all 5 notifications before tapping the first one, whose post is
        // opened in DetailedPostActivity.
        waitUntil("notifications", () -> notifications.getAdapter().getItemCount() == 5);
        row(notifications, 0).findViewById(R.id.user_notification_card).performClick();
        DetailedPostActivity post = openStarted(main, DetailedPostActivity.class);
        waitUntil("the post", () -> text(post, R.id.detail_post_user_name).length() > 0);
        tap(post, R.id.detailed_post_option);
        View report = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.post_option_report);
        report.performClick();

        MessageActivity chat = openStarted(post, MessageActivity.class);
        RecyclerView list = recycler(chat.findViewById(R.id.user_message_rv));
        // The report text carries the reported post's id, p10, and is expected as the only message
        // in the admin chat.
        String text = "I don't think this post is appropriate please review the post with id p10";
        waitUntil("report in the admin chat", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(text, text(row(list, 0), R.id.user_sent_msg_text));
        JsonNode stored = message(text);
        assertNotNull(stored);
        assertEquals("eatable-admin", stored.path("userId").asText());
    }

    private JsonNode message(String text) {
        // Linear scan of the server's message array; the first exact text match wins.
        for (JsonNode m : server.state().get("messages")) {
            if (m.path("text").asText().equals(text)) {
                return m;
            }
        }
        return null;
    }
}
