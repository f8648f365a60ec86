// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): the served one is AndroidX-only
// and reports to Google's servers. A small stand-in written from this app's calls: the events are kept in
// memory, in the order they were logged, and written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private final List<Event> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Event event = new Event(name, new Bundle(params));
        events.add(event);
        Log.i(TAG, name + " " + event.params);
    }

    public static class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
