/*
 * Drives the login screen through each kind of refusal and then a good login, checking each
 * alert's text and what ends up in Prefs. The answer helper fills both fields, taps the button and
 * waits past the waiting alert, so each attempt reads only its own reply. The server's offline
 * switch carries over from step to step. The failed attempts must leave the screen open with no
 * bearer token, and the switch has to be off again before the good login.
 */
package com.dorvelor.eatablebusinessmanager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.login.LoginActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 3: logging in, with the server's refusals and a dropped network on the way. */
public class LoginJobTest extends StubbedAppTest {

    @Test
    public void refusalsShowTheirAlertsAndTheRightPasswordLogsIn() {
        EatableMainActivity main = Robolectric.buildActivity(EatableMainActivity.class).setup().get();
        LoginActivity login = openStarted(main, LoginActivity.class);

        // The expected strings are the app's alert texts and must match them character for
        // character; here only the password is wrong, one digit short of manager123.
        assertEquals("Either email or password in wrong", answer(login, "manager@tablehub.example", "manager12"));
        assertEquals("Account not activated please check your email to activate", answer(login, "pending@tablehub.example", "pending123"));
        // no check in the app: empty fields reach the server, which knows no such account
        assertEquals("email or password dont match", answer(login, "", ""));
        server.offline(true);
        assertEquals("please check your internet connection and try again !", answer(login, "manager@tablehub.example", "manager123"));
        assertFalse(login.isFinishing());
        assertEquals("", Prefs.getString("Bearer Token", ""));

        // Back online before the good login, or it would get the network alert again.
        server.offline(false);
        type(login, R.id.login_email, "captain@tablehub.example");
        type(login, R.id.login_password, "captain123");
        tap(login, R.id.login_button);
        // Success shows as the login activity finishing itself with RESULT_OK, not as an alert.
        waitUntil("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("tok-staff03-c4e015", Prefs.getString("Bearer Token", ""));
        assertEquals("staff03", Prefs.getString("User Id", ""));
        assertEquals("ROLE_RESTAURANT_WAITER", Prefs.getString("User Role", ""));
        assertEquals("saffron-court", Prefs.getString("Latest Restaurant Slug", ""));
        assertTrue(Prefs.getBoolean("Is Captain", false));
        // The restaurant gate is left closed after a login, so picking a restaurant still follows.
        assertFalse(Prefs.getBoolean("Restaurant Selected", true));
    }

    /** Types, taps login and returns the alert that replaces the waiting one. */
    private static String answer(Activity login, String email, String password) {
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, password);
        tap(login, R.id.login_button);
        // latestAlertText is null before any alert and then reads the waiting text, so both are
        // skipped; the next text is the server's or the network's answer.
        waitUntil("answer", () -> latestAlertText() != null && !latestAlertText().equals("logging you in..."));
        return latestAlertText();
    }
}
