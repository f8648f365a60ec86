package com.dorvelor.eatablebusinessmanager.people;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.message.MessageActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Before;

/** Helpers of the people-area job tests (notifications, conversations, chat, followers, More). */
abstract class PeopleAppTest extends StubbedAppTest {
    /** The device clock of this test (frozen; relative times are shown against it). */
    long now;

    /** Robolectric's clock starts in 1970; the server's times are real, so the device is set to now. */
    @Before
    public void setDeviceClock() {
        now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A pull on the list: the spinner shows and the list's refresh listener runs. */
    static void pull(UltimateRecyclerView urv) {
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            urv.mSwipeRefreshLayout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(urv.mSwipeRefreshLayout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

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
