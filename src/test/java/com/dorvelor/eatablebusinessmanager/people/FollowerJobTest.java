package com.dorvelor.eatablebusinessmanager.people;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.follower.FollowerActivity;
import com.dorvelor.eatablebusinessmanager.message.MessageActivity;

import org.junit.Test;

/** Job 36: follower search and messaging a diner from it. */
public class FollowerJobTest extends PeopleAppTest {

    @Test
    public void searchShowsFollowersForTheTypedPrefixAndMessagesOne() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        tap(main, R.id.eatable_nav_menu_search);
        FollowerActivity search = openStarted(main, FollowerActivity.class);
        RecyclerView list = recycler(search.findViewById(R.id.search_user_rv));
        waitUntil("all followers", () -> list.getAdapter().getItemCount() == 5);
        assertEquals("anika rao", text(row(list, 0), R.id.user_search_result_name));

        // a prefix nobody has: an empty list
        EditText box = search.findViewById(R.id.search_view);
        box.setText("zz");
        waitUntil("no followers", () -> list.getAdapter().getItemCount() == 0);

        // typed a letter at a time: each keystroke asks, the list shows one answer, not both
        box.setText("m");
        box.setText("me");
        waitUntil("followers named me..", () -> list.getAdapter().getItemCount() == 2);
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("kabir mehta", text(row(list, 0), R.id.user_search_result_name));
        View meera = row(list, 1);
        assertEquals("meera iyer", text(meera, R.id.user_search_result_name));
        assertEquals("@meerai", text(meera, R.id.user_search_result_nick));
        assertEquals("Dessert first", text(meera, R.id.user_search_result_status));
        assertEquals("300 follower | 150 following", text(meera, R.id.user_search_result_follow_info));

        meera.findViewById(R.id.user_search_result_message).performClick();
        MessageActivity chat = openStarted(search, MessageActivity.class);
        assertEquals("diner03", chat.getIntent().getStringExtra("userId"));
        assertEquals("Meera Iyer", text(chat, R.id.message_name));
        RecyclerView messages = recycler(chat.findViewById(R.id.user_message_rv));
        waitUntil("her chat", () -> messages.getAdapter().getItemCount() == 1);
        assertEquals("Loved the kulfi!", text(row(messages, 0), R.id.user_recieved_msg_text));
    }
}
