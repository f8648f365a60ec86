/*
 * Binder returning a bound local service to clients; the weak reference makes getService return
 * null after collection.
 */
package com.dorvelor.eatablebusinessmanager.message.util;

import android.os.Binder;

import java.lang.ref.WeakReference;

public class LocalBinder<S> extends Binder {
    private final WeakReference<S> mService;

    public LocalBinder(S service) {
        mService = new WeakReference<S>(service);
    }

    public S getService() {
        return mService.get();
    }
}
