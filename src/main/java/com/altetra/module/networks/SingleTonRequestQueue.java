package com.altetra.module.networks;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app, built on the application context so no activity
 * is held by it.
 */
public class SingleTonRequestQueue {

    private static SingleTonRequestQueue instance;
    private RequestQueue requestQueue;

    private SingleTonRequestQueue(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized SingleTonRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new SingleTonRequestQueue(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
