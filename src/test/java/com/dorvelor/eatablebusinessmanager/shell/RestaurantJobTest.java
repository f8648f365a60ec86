/*
 * Covers picking a restaurant at login and again from the More page, and how the picker's list
 * behaves when loads fail. The first test checks the values stored for Harbor Grill, reopens the
 * list and taps Saffron Court. It then checks that those values are replaced and the main screen
 * stays on page 3. The second test turns the server's offline switch on and off around the first
 * load and two pulls. It checks that the refresh spinner stops and that a failed pull leaves no
 * rows on screen.
 */
package com.dorvelor.eatablebusinessmanager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.selectrestaurant.SelectRestaurantActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;

import java.time.Duration;

/** Job 4: picking the restaurant to manage, first at start and again from the More page. */
public class RestaurantJobTest extends StubbedAppTest {

    @Test
    public void pickedRestaurantIsStoredAndMoreReopensTheList() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Harbor Grill");
        // The slug, id, picture and club flag all come from the server's record for the name
        // picked at login.
        assertEquals("harbor-grill", Prefs.getString("Latest Restaurant Slug", ""));
        assertEquals("Harbor Grill", Prefs.getString("Latest Restaurant Name", ""));
        assertEquals("r02", Prefs.getString("Latest Restaurant Id", ""));
        assertEquals("https://images.tablehub.example/restaurants/harbor-grill.png", Prefs.getString("Latest Restaurant Picture", ""));
        assertFalse(Prefs.getBoolean("Is Club Member", true));

        tap(main, R.id.eatable_nav_menu_more);
        tap(main, R.id.main_more_rest_list);
        SelectRestaurantActivity pick = openStarted(main, SelectRestaurantActivity.class);
        // Opening the list clears the selected flag at once, before any pick; it is set again only
        // when a restaurant comes back.
        assertFalse(Prefs.getBoolean("Restaurant Selected", true));
        RecyclerView list = recycler(pick.findViewById(R.id.select_restaurant_rv));
        // Rows arrive in the background; two is the number of restaurants the server lists here.
        waitUntil("restaurant list", () -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        assertEquals("Saffron Court", text(first, R.id.restaurant_search_result_name));
        assertEquals("Bandra West, Mumbai", text(first, R.id.restaurant_search_result_address));
        assertEquals("Harbor Grill", text(row(list, 1), R.id.restaurant_search_result_name));
        first.findViewById(R.id.restaurant_search_result_card_view).performClick();
        // The card tap finishes the picker, and its result goes back to main, which stores Saffron
        // Court over Harbor Grill.
        returnResult(main, pick);

        assertEquals("saffron-court", Prefs.getString("Latest Restaurant Slug", ""));
        assertEquals("r01", Prefs.getString("Latest Restaurant Id", ""));
        assertTrue(Prefs.getBoolean("Is Club Member", false));
        assertTrue(Prefs.getBoolean("Restaurant Selected", false));
        // Main stays open on page 3, the page it also opens on after login.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.eatable_main_view_pager)).getCurrentItem());
        assertFalse(main.isFinishing());
    }

    @Test
    public void failedLoadsStopSpinningAndLeaveNoCards() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Harbor Grill");
        tap(main, R.id.eatable_nav_menu_more);
        // The switch goes on after the More tap but before the list opens, so the list's first
        // load is the one that fails.
        server.offline(true);
        tap(main, R.id.main_more_rest_list);
        SelectRestaurantActivity pick = openStarted(main, SelectRestaurantActivity.class);
        UltimateRecyclerView cards = pick.findViewById(R.id.select_restaurant_rv);
        waitAlert();
        // A failed load must still stop the spinner, or it would keep turning with nothing to
        // show.
        assertFalse(cards.mSwipeRefreshLayout.isRefreshing());

        // loaded by a pull, then a pull that fails takes the cards off
        server.offline(false);
        pull(cards);
        RecyclerView list = recycler(cards);
        waitUntil("restaurant list", () -> list.getAdapter().getItemCount() == 2);
        // Idling the main looper for a second lets the list lay out its rows, so child counts
        // match what is on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, list.getChildCount());
        server.offline(true);
        pull(cards);
        waitAlert();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Counts laid-out children, not adapter items: after the failed pull no card is left to
        // tap.
        assertEquals("cards left to tap", 0, list.getChildCount());
    }

    private static void waitAlert() {
        waitUntil("error alert", () -> "please check your internet connection and try again !".equals(latestAlertText()));
    }
}
