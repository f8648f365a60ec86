/*
 * Callback pair through which DataManager returns each response body or Volley error.
 */
package com.dorvelor.eatablebusinessmanager.network;

import com.android.volley.VolleyError;

public interface EatableNetworkRequest {
    void OnSuccess(String success);
    void OnError(VolleyError error);
}
