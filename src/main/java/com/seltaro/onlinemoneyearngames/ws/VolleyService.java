/*
 * Sends POSTs through one shared Volley queue and passes each reply to deliver, which turns it
 * into the caller's model class. Failures go straight to the listener. In every case the listener
 * gets the URL exactly as the caller passed it, not the rewritten one, so callers can switch on
 * their own URL constants.
 */
package com.seltaro.onlinemoneyearngames.ws;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.seltaro.onlinemoneyearngames.ws.interfaces.VolleyResponseListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * POSTs to the servers; the reply is parsed by Gson and handed to the listener with the caller's URL.
 */
public class VolleyService {

    // When set (e.g. "http://127.0.0.1:8123"), it replaces the scheme and host of every request URL.
    public static final String SERVER_PROPERTY = "onlinemoneyearngames.server";

    private static RequestQueue queue;

    public static <T> void PostMethodWithJSON(final String url, final Class<T> cls, JSONObject body, final VolleyResponseListener listener) {
        add(new JsonObjectRequest(Request.Method.POST, server(url), body,
                response -> deliver(response.toString(), url, cls, listener),
                error -> listener.onResponse(null, url, false, error)));
    }

    public static <T> void PostMethod(final String url, final Class<T> cls, final HashMap<String, String> params, final VolleyResponseListener listener) {
        add(new StringRequest(Request.Method.POST, server(url),
                response -> deliver(response, url, cls, listener),
                error -> listener.onResponse(null, url, false, error)) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as the form-encoded POST body.
                return params;
            }
        });
    }

    private static <T> void deliver(String response, String url, Class<T> cls, VolleyResponseListener listener) {
        T result;
        try {
            result = new Gson().fromJson(response, cls);
        } catch (JsonParseException e) {
            result = null;
        }
        // A parse error and an empty body, which Gson turns into null, both reach the listener as
        // a failure carrying a ParseError.
        if (result == null) {
            listener.onResponse(null, url, false, new ParseError());
        } else {
            listener.onResponse(result, url, true, null);
        }
    }

    /**
     * Synchronized so two first calls cannot each build a queue.
     */
    private static synchronized void add(Request<?> request) {
        if (queue == null) {
            // NoCache means replies are never stored or reused; start launches the dispatch
            // threads, without which queued requests never run.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        // A 10000 ms timeout with 0 retries, so a failed POST is never sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    static String server(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }
}
