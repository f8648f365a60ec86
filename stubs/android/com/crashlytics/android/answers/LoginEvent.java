// Stand-in for Answers (com.crashlytics.sdk.android:answers), which no registry here serves.
// A small stand-in written from this app's calls: a login attempt event.
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {

    public LoginEvent putMethod(String method) {
        attributes.put("method", method);
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }
}
