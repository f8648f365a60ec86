/*
 * Logs out from the More page, once online and once offline, after a login that has already sent
 * its push token. Each case checks both the tokens stored on the server and the local sign-out.
 * logOut holds the shared local checks, so both cases must end in the same Prefs state.
 */
package com.dorvelor.eatablebusinessmanager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.login.LoginActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** Job 8: logging out from the More page. */
public class LogoutJobTest extends StubbedAppTest {

    @Test
    public void serverDropsTheTokenAndLoginShows() {
        EatableMainActivity main = loggedInWithToken();
        logOut(main);
        // Online, the first user's token list on the server is emptied and serializes as an empty
        // JSON array.
        assertEquals("[]", server.state().path("users").path(0).path("pushTokens").toString());
    }

    @Test
    public void networkErrorStillSignsOutLocally() {
        EatableMainActivity main = loggedInWithToken();
        server.offline(true);
        logOut(main);
        // Offline, the server still holds the one token, yet logOut's checks pass, so signing out
        // locally does not wait on the server.
        assertEquals(1, server.state().path("users").path(0).path("pushTokens").size());
    }

    private EatableMainActivity loggedInWithToken() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        // Waiting for registration first puts a token on the server for logout to drop.
        waitUntil("push registration", () -> Prefs.getBoolean("Registered For Push Notification", false));
        return main;
    }

    /** Taps More, then logout; checks the local sign-out and the login screen (without the tutorial). */
    private static void logOut(EatableMainActivity main) {
        tap(main, R.id.eatable_nav_menu_more);
        tap(main, R.id.main_more_logout);
        waitUntil("sign-out", () -> !Prefs.getBoolean("Logged In", false));
        assertEquals("", Prefs.getString("Bearer Token", ""));
        // The Firebase token is removed rather than blanked, since the check uses null as its
        // default.
        assertNull(Prefs.getString("Firebase Token", null));
        assertFalse(Prefs.getBoolean("Restaurant Selected", false));
        assertFalse(Prefs.getBoolean("Is First Time", true));
        LoginActivity login = openStarted(main, LoginActivity.class);
        // Is First Time is false after logout, so the login screen starts no tutorial.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
