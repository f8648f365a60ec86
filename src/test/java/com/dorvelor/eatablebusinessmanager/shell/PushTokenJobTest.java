/*
 * Opens the main screen after a login and checks that the device's push token reaches both Prefs
 * and the server's first user.
 */
package com.dorvelor.eatablebusinessmanager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;

/** Job 7: the push token goes to the server once the main screen opens. */
public class PushTokenJobTest extends StubbedAppTest {

    @Test
    public void serverAcknowledgesTheToken() {
        openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        // Registration runs in the background, so its flag is awaited; then the server holds
        // exactly this token, as a one-element JSON array.
        waitUntil("push registration", () -> Prefs.getBoolean("Registered For Push Notification", false));
        assertEquals(token, Prefs.getString("Firebase Token", null));
        assertEquals("[\"" + token + "\"]", server.state().path("users").path(0).path("pushTokens").toString());
    }
}
