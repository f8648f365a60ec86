/*
 * Fakes fourteen earlier starts by writing the rating library's session count, opens the main
 * screen and answers the prompt that appears. prompt picks the newest rating dialog among all
 * dialogs shown, so the high case can prove that a later start brings up no new one. A high rating
 * leads to a store intent and a stored flag. A low one shows a feedback field, and its text is
 * posted to the server as a suggestion.
 */
package com.dorvelor.eatablebusinessmanager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.fasterxml.jackson.databind.JsonNode;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: the rating prompt on the 15th start, and what each rating leads to. */
public class RatingJobTest extends StubbedAppTest {

    @Test
    public void highRatingOpensTheStoreAndNeverPromptsAgain() {
        afterFourteenStarts();
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RatingDialog prompt = prompt();
        assertNotNull(prompt);
        ((RatingBar) prompt.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)).setRating(5);
        // The dialog reacts to the rating change through the main looper, so the looper is idled
        // before the dialog is expected to close and the store to open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent points at this app's own package.
        assertEquals("market://details?id=com.dorvelor.eatablebusinessmanager", store.getDataString());
        assertTrue(Prefs.getBoolean("GOOGLE_RATING_STAR_HIGH_SUBMITTED", false));

        // Fourteen more starts and a new main activity, yet the newest rating dialog is still the
        // first one, so no second prompt appeared after the high rating.
        afterFourteenStarts();
        Robolectric.buildActivity(EatableMainActivity.class).setup();
        assertEquals(prompt, prompt());
    }

    @Test
    public void lowRatingFeedbackReachesTheServer() {
        afterFourteenStarts();
        openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        RatingDialog prompt = prompt();
        ((RatingBar) prompt.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)).setRating(2);
        // With a rating of two, the feedback field is shown instead of the store opening.
        EditText feedback = prompt.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        feedback.setText("The bill screen is slow");
        prompt.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit).performClick();
        assertFalse(prompt.isShowing());
        // The suggestion is posted in the background; it carries the typed text and the id of the
        // logged-in manager account, staff01.
        waitUntil("suggestion", () -> server.state().path("suggestions").size() == 1);
        JsonNode suggestion = server.state().path("suggestions").path(0);
        assertEquals("The bill screen is slow", suggestion.path("text").asText());
        assertEquals("staff01", suggestion.path("userId").asText());
        // A low rating leaves the high-rating flag unset.
        assertFalse(Prefs.getBoolean("GOOGLE_RATING_STAR_HIGH_SUBMITTED", false));
    }

    /** The rating library counts starts in its own preferences and prompts when the count reaches the session, 15. */
    private static void afterFourteenStarts() {
        // commit writes synchronously, so the next activity built reads the new count.
        RuntimeEnvironment.getApplication().getSharedPreferences("RatingDialog", 0).edit().putInt("session_count", 15).commit();
    }

    /** The rating prompt shown last, or null. */
    private static RatingDialog prompt() {
        RatingDialog last = null;
        // Dialogs are scanned in the order they were shown, and each rating dialog overwrites the
        // one before, so the newest is kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RatingDialog) {
                last = (RatingDialog) dialog;
            }
        }
        return last;
    }
}
