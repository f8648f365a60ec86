package com.dorvelor.eatablebusinessmanager.people;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.message.MessageActivity;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/** Helpers of the people-area job tests (notifications, conversations, chat, followers, More). */
abstract class PeopleAppTest extends StubbedAppTest {

    /** A chat client (a diner, or the instruction account) logged in to the chat server. */
    static XMPPTCPConnection chatLogin(String user, String password) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName("data.messaging.example").setHost("data.messaging.example").setPort(5222)
                .setUsernameAndPassword(user, password).setResource("test")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        Roster.getInstanceFor(c).setRosterLoadedAtLogin(false);
        c.connect();
        c.login();
        return c;
    }

    /** Bottom bar's message icon, then the conversation with the given name: the open chat, page 0 loaded. */
    static MessageActivity openChat(EatableMainActivity main, String name, int expectedMessages) {
        tap(main, R.id.eatable_nav_menu_message);
        RecyclerView list = recycler(main.findViewById(R.id.user_conversations_rv));
        waitUntil("conversations", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; ; i++) {
            View card = row(list, i);
            if (text(card, R.id.user_conversation_name).equals(name)) {
                card.findViewById(R.id.user_conversation_card).performClick();
                break;
            }
        }
        MessageActivity chat = openStarted(main, MessageActivity.class);
        RecyclerView messages = recycler(chat.findViewById(R.id.user_message_rv));
        waitUntil("chat", () -> messages.getAdapter().getItemCount() == expectedMessages);
        settle();
        return chat;
    }

    /** A user's fling from the top to the end of the list (laid out at screen height first). */
    static void scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, -1000000);
        list.scrollBy(0, 1000000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
