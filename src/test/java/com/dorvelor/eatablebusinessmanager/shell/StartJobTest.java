/*
 * Runs the launcher's gates. On a first run main starts login and login starts the tutorial; after
 * login comes the restaurant picker, then the four-page main screen. returnResult hands a finished
 * child's result back to the activity that started it, so each gate is driven step by step. The
 * Prefs flags Is First Time, Logged In and Restaurant Selected decide which gates open on the next
 * start. The back-out test checks that leaving the tutorial, login or the picker finishes main,
 * and that in the last two cases Logged In or Restaurant Selected is not set.
 */
package com.dorvelor.eatablebusinessmanager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.login.LoginActivity;
import com.dorvelor.eatablebusinessmanager.selectrestaurant.SelectRestaurantActivity;
import com.dorvelor.eatablebusinessmanager.tutorial.TutorialActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1 and 2: the launcher's gates (tutorial on first run, login, restaurant) and the main screen. */
public class StartJobTest extends StubbedAppTest {

    @Test
    public void newInstallLogsInPicksRestaurantAndShowsMainScreen() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        assertTrue(Prefs.getBoolean("Logged In", false));
        ViewPager pager = main.findViewById(R.id.eatable_main_view_pager);
        // Four pages, opening on index 3, the last one.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());

        // the next start with the stored login and restaurant skips both gates
        EatableMainActivity again = Robolectric.buildActivity(EatableMainActivity.class).setup().get();
        // No started activity means the stored login and restaurant let both gates be skipped.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(3, ((ViewPager) again.findViewById(R.id.eatable_main_view_pager)).getCurrentItem());
    }

    @Test
    public void firstRunShowsTheTutorialThenLogin() {
        EatableMainActivity main = Robolectric.buildActivity(EatableMainActivity.class).setup().get();
        LoginActivity login = openStarted(main, LoginActivity.class);
        // On a first run login itself starts the tutorial, before any login attempt.
        TutorialActivity tutorial = openStarted(login, TutorialActivity.class);
        // The Next/Done button is found by its type, as the first Button under the content view.
        Button next = find(tutorial.findViewById(android.R.id.content), Button.class);
        ViewPager slides = tutorial.findViewById(0x00fa0001);
        assertEquals("Connect with foodies around you and share your food journeys and experiences with others",
                text(tutorial, R.id.tutorial_text));
        // Each Next moves one slide: starting from 0, three taps reach 3, the last, where the
        // button reads Done.
        for (int slide = 0; slide < 3; slide++) {
            assertEquals("Next", next.getText().toString());
            next.performClick();
        }
        assertEquals(3, slides.getCurrentItem());
        assertEquals("Done", next.getText().toString());
        next.performClick();
        // Done finishes the tutorial; its result goes back to login, which stays open with its
        // button shown.
        returnResult(login, tutorial);
        assertFalse(Prefs.getBoolean("Is First Time", true));
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_button).getVisibility());

        // later runs go straight to login
        LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Is First Time is now false, so a fresh login screen starts no tutorial.
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void tutorialSlidesKeepTheirTextWhenRotated() {
        EatableMainActivity main = Robolectric.buildActivity(EatableMainActivity.class).setup().get();
        LoginActivity login = openStarted(main, LoginActivity.class);
        ActivityController<TutorialActivity> tutorial = Robolectric.buildActivity(TutorialActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        // recreate rebuilds the activity as a rotation does, and the first slide's text must
        // survive it.
        tutorial.recreate();
        assertEquals("Connect with foodies around you and share your food journeys and experiences with others",
                text(tutorial.get(), R.id.tutorial_text));
    }

    @Test
    public void backingOutOfTutorialLoginOrRestaurantListClosesTheApp() {
        EatableMainActivity main = Robolectric.buildActivity(EatableMainActivity.class).setup().get();
        LoginActivity login = openStarted(main, LoginActivity.class);
        TutorialActivity tutorial = openStarted(login, TutorialActivity.class);
        // Backing out of the tutorial finishes it, then login, then main, each result handed up in
        // turn.
        tutorial.onBackPressed();
        returnResult(login, tutorial);
        returnResult(main, login);
        assertTrue(main.isFinishing());

        main = Robolectric.buildActivity(EatableMainActivity.class).setup().get();
        login = openStarted(main, LoginActivity.class);
        login.onBackPressed();
        returnResult(main, login);
        assertTrue(main.isFinishing());
        // A back press on login closes the app without storing a login.
        assertFalse(Prefs.getBoolean("Logged In", false));

        main = Robolectric.buildActivity(EatableMainActivity.class).setup().get();
        Activity signIn = openStarted(main, LoginActivity.class);
        type(signIn, R.id.login_email, "waiter@tablehub.example");
        type(signIn, R.id.login_password, "waiter123");
        tap(signIn, R.id.login_button);
        waitUntil("login", signIn::isFinishing);
        returnResult(main, signIn);
        // After a login main opens the picker; backing out of it closes the app with no restaurant
        // marked selected.
        SelectRestaurantActivity pick = openStarted(main, SelectRestaurantActivity.class);
        pick.onBackPressed();
        returnResult(main, pick);
        assertTrue(main.isFinishing());
        assertFalse(Prefs.getBoolean("Restaurant Selected", true));
    }
}
