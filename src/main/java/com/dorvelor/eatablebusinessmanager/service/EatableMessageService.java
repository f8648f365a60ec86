package com.dorvelor.eatablebusinessmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvelor.eatablebusinessmanager.message.util.EatableXMPP;
import com.dorvelor.eatablebusinessmanager.message.util.LocalBinder;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Owns the chat connection. The logged-in user's id and token (stored at login) are the XMPP user and password.
 * EatableXMPP connects on its own background task and ignores a start while it is connected.
 */
public class EatableMessageService extends Service {

    private static final String CHAT_HOST = "data.messaging.example";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EatableXMPP.getInstance(this, CHAT_HOST, Prefs.getString("User Id", ""), Prefs.getString("Bearer Token", "")).connect();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder<EatableMessageService>(this);
    }
}
