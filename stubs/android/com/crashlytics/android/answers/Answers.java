// Stand-in for Answers (com.crashlytics.sdk.android:answers), which no registry here serves.
// A small stand-in written from this app's calls: the events are kept in memory, in the order
// they were logged, and written to the log.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    private final List<AnswersEvent> events = new ArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        record(event);
    }

    public void logCustom(CustomEvent event) {
        record(event);
    }

    public void logLogin(LoginEvent event) {
        record(event);
    }

    private synchronized void record(AnswersEvent event) {
        events.add(event);
        Log.i(TAG, event.toString());
    }
}
