// Stand-in for Answers (com.crashlytics.sdk.android:answers), which no registry here serves.
// A small stand-in written from this app's calls: the base of the events, holding their attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {

    final Map<String, Object> attributes = new LinkedHashMap<>();

    public T putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return (T) this;
    }

    public T putCustomAttribute(String key, Number value) {
        attributes.put(key, value);
        return (T) this;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + attributes;
    }
}
