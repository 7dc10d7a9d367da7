/*
 * Callback through which VolleyService returns a parsed result or a failure.
 */
package com.seltaro.onlinemoneyearngames.ws.interfaces;

import com.android.volley.VolleyError;

public interface VolleyResponseListener {
    void onResponse(Object result, String requestURL, boolean responseFlag, VolleyError e);
}
