/*
 * Opens the restaurant's status screen from the + menu or from More and checks that it loads the
 * current status. Saving a new status updates the restaurant record and adds a RESTAURANT_STATUS
 * post. An empty text is stopped locally, while a blank text is sent and refused by the server.
 * After the refusal the screen stays open and the stored status is unchanged.
 */
package com.dorvelor.eatablebusinessmanager.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.post.StatusActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 31: the restaurant's status, loaded and updated. */
public class StatusJobTest extends StubbedAppTest {

    @Test
    public void addMenuStatusLoadsAndUpdateSaves() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        tap(main, R.id.add_fab);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_recipe_menu).performClick();
        StatusActivity status = openStarted(main, StatusActivity.class);
        // The waiting alert closes once the current status has loaded into the field.
        waitUntil("current status", () -> latestAlertText() == null);
        assertEquals("Monsoon menu is live: try the kokum prawn curry!", text(status, R.id.new_post_title));

        type(status, R.id.new_post_title, "Open on Monday too");
        tap(status, R.id.new_post_btn);
        waitUntil("status saved", status::isFinishing);
        assertEquals("Open on Monday too", find("restaurants", "restaurantSlug", "saffron-court").path("status").asText());
        // posted turns true if any stored post is a status post with the new text.
        boolean posted = false;
        for (JsonNode p : server.state().get("posts")) {
            posted |= p.path("type").asText().equals("RESTAURANT_STATUS") && p.path("feedText").asText().equals("Open on Monday too");
        }
        assertEquals(true, posted);
    }

    @Test
    public void moreOpensStatusEmptyTextAlertsAndRefusalStays() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        tap(main, R.id.eatable_nav_menu_more);
        tap(main, R.id.main_more_add_post_layout);
        tap(main, R.id.main_more_add_post_checkin);
        StatusActivity status = openStarted(main, StatusActivity.class);
        waitUntil("current status", () -> latestAlertText() == null);

        // An empty text is alerted at once, with no request.
        type(status, R.id.new_post_title, "");
        tap(status, R.id.new_post_btn);
        assertEquals("Please write something", latestAlertText());
        // Spaces pass the local check, so the server refuses and the error alert shows.
        type(status, R.id.new_post_title, "   ");
        tap(status, R.id.new_post_btn);
        waitUntil("refusal", () -> "please check your internet connection and try again !".equals(latestAlertText()));
        assertFalse(status.isFinishing());
        // The refused update left the stored status unchanged.
        assertEquals("Monsoon menu is live: try the kokum prawn curry!", find("restaurants", "restaurantSlug", "saffron-court").path("status").asText());
    }
}
