package com.dorvelor.eatablebusinessmanager.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the app. Every DataManager request is added to it.
 */
public class NetworkManager {

    private static NetworkManager _instance;

    private RequestQueue _requestQueue;

    private NetworkManager(Context context) {
        // The application context keeps the queue from holding on to an activity.
        _requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized NetworkManager getInstance(Context context) {
        if (_instance == null) {
            _instance = new NetworkManager(context);
        }
        return _instance;
    }

    public RequestQueue getRequestQueue() {
        return _requestQueue;
    }
}
