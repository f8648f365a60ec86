/*
 * Robolectric tests for follower search in FollowerActivity, opened from the navigation bar's
 * search item. Typing into the search box asks the server for followers whose names start with the
 * text. The tests check that only one answer shows when keystrokes overlap, how a row is laid out,
 * and messaging a follower. They also cover next-page loading after an empty search, after a
 * failure, and while a new search is typed. A last test seeds a restaurant with no followers.
 */
package com.dorvelor.eatablebusinessmanager.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.follower.FollowerActivity;
import com.dorvelor.eatablebusinessmanager.message.MessageActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;

/** Job 36: follower search and messaging a diner from it. */
public class FollowerJobTest extends PeopleAppTest {

    @Test
    public void searchShowsFollowersForTheTypedPrefixAndMessagesOne() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        tap(main, R.id.eatable_nav_menu_search);
        FollowerActivity search = openStarted(main, FollowerActivity.class);
        RecyclerView list = recycler(search.findViewById(R.id.search_user_rv));
        // All 5 followers fit on one page, listed by lower-case name.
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
        // After settling the list still holds 2, so the answer for "m" neither replaces nor adds
        // to the answer for "me".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("kabir mehta", text(row(list, 0), R.id.user_search_result_name));
        View meera = row(list, 1);
        assertEquals("meera iyer", text(meera, R.id.user_search_result_name));
        assertEquals("@meerai", text(meera, R.id.user_search_result_nick));
        assertEquals("Dessert first", text(meera, R.id.user_search_result_status));
        // Follower and following counts share one line, separated by " | ".
        assertEquals("300 follower | 150 following", text(meera, R.id.user_search_result_follow_info));

        meera.findViewById(R.id.user_search_result_message).performClick();
        MessageActivity chat = openStarted(search, MessageActivity.class);
        // The chat is opened for the follower's id. The title shows the name with capitals,
        // although the search row shows it in lower case.
        assertEquals("diner03", chat.getIntent().getStringExtra("userId"));
        assertEquals("Meera Iyer", text(chat, R.id.message_name));
        RecyclerView messages = recycler(chat.findViewById(R.id.user_message_rv));
        waitUntil("her chat", () -> messages.getAdapter().getItemCount() == 1);
        assertEquals("Loved the kulfi!", text(row(messages, 0), R.id.user_recieved_msg_text));
    }

    @Test
    public void theEndOfTheListLoadsTheCurrentSearchsNextPageAfterAnEmptySearchOrAFailure() {
        // eight more followers: 13, two pages
        ArrayNode diners = (ArrayNode) server.state().get("diners");
        for (int i = 0; i < 8; i++) {
            // Copies of diner02 get new ids and names "Tara 0" to "Tara 7", making 13 followers: a
            // page of 10 and a second page of 3. deepCopy leaves diner02 itself unchanged.
            diners.add(find("diners", "id", "diner02").deepCopy().put("id", "fan" + i).put("name", "Tara " + i));
        }
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        tap(main, R.id.eatable_nav_menu_search);
        FollowerActivity search = openStarted(main, FollowerActivity.class);
        RecyclerView list = recycler(search.findViewById(R.id.search_user_rv));
        UltimateRecyclerView urv = ultimate(list);
        EditText box = search.findViewById(R.id.search_view);
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        box.setText("zz");
        waitUntil("no followers", () -> list.getAdapter().getItemCount() == 0);
        box.setText("");
        // Clearing the box after the empty "zz" search must load the first page again, with the
        // spinner stopped.
        waitUntil("first page again", () -> list.getAdapter().getItemCount() == 10 && !urv.mSwipeRefreshLayout.isRefreshing());

        // the next page fails: an alert, and the spinner stops
        server.offline(true);
        scrollToEnd(list);
        waitUntil("alert", () -> "please check your internet connection and try again !".equals(latestAlertText()));
        assertFalse(urv.mSwipeRefreshLayout.isRefreshing());
        // The failed page leaves the first 10 rows in place.
        assertEquals(10, list.getAdapter().getItemCount());

        server.offline(false);
        pull(urv);
        waitUntil("reloaded", () -> !urv.mSwipeRefreshLayout.isRefreshing());

        // typed while the next page is on its way: that page is not added to the new search's list
        server.hold("{\"prefix\":\"\"}");
        scrollToEnd(list);
        box.setText("tara");
        waitUntil("followers named tara", () -> list.getAdapter().getItemCount() == 8 && !urv.mSwipeRefreshLayout.isRefreshing());
        server.release();
        settle();
        // After the held page is released, the "tara" list keeps 8 rows: the late page belongs to
        // the old search and is not added.
        assertEquals(8, list.getAdapter().getItemCount());

        box.setText("");
        waitUntil("all followers", () -> list.getAdapter().getItemCount() == 10 && !urv.mSwipeRefreshLayout.isRefreshing());
        scrollToEnd(list);
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 13);
        // Row 12, the thirteenth, is the last follower and arrives only with the second page.
        assertEquals("vikram shah", text(row(list, 12), R.id.user_search_result_name));
    }

    @Test
    public void aRestaurantNobodyFollowsShowsAnEmptySearch() {
        // putArray replaces every diner's follows with an empty array, so the restaurant has no
        // followers.
        for (JsonNode d : server.state().get("diners")) {
            ((ObjectNode) d).putArray("follows");
        }
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        tap(main, R.id.eatable_nav_menu_search);
        FollowerActivity search = openStarted(main, FollowerActivity.class);
        UltimateRecyclerView urv = search.findViewById(R.id.search_user_rv);
        // Waiting for the spinner to stop and then settling makes the 0 count reflect the server's
        // answer rather than a list that is still loading.
        waitUntil("answer", () -> !urv.mSwipeRefreshLayout.isRefreshing());
        settle();
        assertEquals(0, recycler(urv).getAdapter().getItemCount());
    }
}
