/*
 * Robolectric tests of the More page of the main screen. A manager's session checks the restaurant
 * name and picture, the invite link sent through the share chooser, the call flow through a
 * permission screen, the add-post toggle and the followers entry. A waiter's session checks which
 * entries are hidden. Both log in with openAppAs and tap the More icon. Started activities are
 * then read from Robolectric's queue, where each getNextStartedActivity call takes one intent in
 * start order.
 */
package com.dorvelor.eatablebusinessmanager.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.follower.FollowerActivity;
import com.dorvelor.eatablebusinessmanager.post.StatusActivity;

import net.alhazmy13.gota.GotaActivity;

import org.junit.Test;

/** Job 37: the More page (restaurant list and logout: JOB-MAIN's tests; the invite link itself: the feed's). */
public class MoreJobTest extends PeopleAppTest {

    @Test
    public void morePageShowsTheRestaurantInvitesCallsAndTogglesAddPost() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        tap(main, R.id.eatable_nav_menu_more);
        // More is pager item 0. The name is expected in lower case even though the restaurant was
        // given capitalised.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.eatable_main_view_pager)).getCurrentItem());
        assertEquals("saffron court", text(main, R.id.main_more_user_name));
        ImageView picture = main.findViewById(R.id.main_more_display_picture);
        // The picture arrives asynchronously, so the test polls for a drawable instead of
        // asserting at once.
        waitUntil("restaurant picture", () -> picture.getDrawable() != null);

        // invite: a link in the share chooser
        tap(main, R.id.main_more_invite);
        // peek leaves the intent queued so the next line can take it. The actual share intent sits
        // inside the chooser as its EXTRA_INTENT extra.
        waitUntil("share chooser", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Follow Saffron Court on eatable", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://"));

        // call: permission asked; refused, the dialer opens with the number
        tap(main, R.id.main_more_call);
        GotaActivity ask = openStarted(main, GotaActivity.class);
        // Hands the permission screen a denied result for CALL_PHONE, with the request code the
        // test expects it to use. On denial the page is expected to fall back to ACTION_DIAL with
        // the restaurant's number.
        ask.onRequestPermissionsResult(19, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100000", dial.getDataString());
        // once granted, the call is placed at once
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted on the application shadow, no permission screen comes
        // first: the next intent is the call itself.
        tap(main, R.id.main_more_call);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550100000", call.getDataString());

        // the add-post entry shows and hides post / check-in
        assertEquals(android.view.View.GONE, main.findViewById(R.id.main_more_add_post_checkin).getVisibility());
        // The post and check-in entries start GONE. A tap on the layout shows them and a second
        // tap hides them again.
        tap(main, R.id.main_more_add_post_layout);
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.main_more_add_post_post).getVisibility());
        tap(main, R.id.main_more_add_post_checkin);
        assertEquals(StatusActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.main_more_add_post_layout);
        assertEquals(android.view.View.GONE, main.findViewById(R.id.main_more_add_post_post).getVisibility());

        // The followers entry is expected to start FollowerActivity.
        tap(main, R.id.main_more_follower);
        openStarted(main, FollowerActivity.class);
    }

    @Test
    public void aWaiterHasNoFollowersOrCallEntries() {
        // A waiter of the same restaurant keeps the invite entry and the name. The followers and
        // call entries are GONE, so they take no space, rather than INVISIBLE.
        EatableMainActivity main = openAppAs("waiter@tablehub.example", "waiter123", "Saffron Court");
        tap(main, R.id.eatable_nav_menu_more);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.eatable_main_view_pager)).getCurrentItem());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.main_more_follower).getVisibility());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.main_more_call).getVisibility());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.main_more_invite).getVisibility());
        assertEquals("saffron court", text(main, R.id.main_more_user_name));
    }
}
