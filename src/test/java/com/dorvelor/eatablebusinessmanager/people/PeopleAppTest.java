package com.dorvelor.eatablebusinessmanager.people;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.message.MessageActivity;

/** Helpers of the people-area job tests (notifications, conversations, chat, followers, More). */
abstract class PeopleAppTest extends StubbedAppTest {

    /** Runs the main looper for a while, so that answers still on their way arrive too. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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
}
