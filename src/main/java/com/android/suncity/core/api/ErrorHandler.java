/*
 * Picks one user-facing message per failure and, through handleError, shows it as a long toast.
 * getMessage checks in order: no connection or timeout, then a JSON body whose first present key
 * among "message", "error" and "errors" wins, then an auth failure, and otherwise the general
 * connection message; a null error also ends there.
 */
package com.android.suncity.core.api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.suncity.android.R;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Turns a Volley error into the message the user sees: the server's own message where the reply
 * carries one, else a message for the kind of failure.
 */
public class ErrorHandler {

    public static void handleError(Context context, VolleyError error) {
        // A null context shows nothing and returns quietly.
        if (context == null) {
            return;
        }
        Toast.makeText(context, getMessage(context, error), Toast.LENGTH_LONG).show();
    }

    public static String getMessage(Context context, VolleyError error) {
        // Checked before the body, so these two kinds never show server text.
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            return context.getString(R.string.internet_connection_error);
        }
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            String body = new String(error.networkResponse.data, StandardCharsets.UTF_8);
            try {
                JSONObject json = new JSONObject(body);
                for (String key : new String[]{"message", "error", "errors"}) {
                    if (json.has(key)) {
                        // The value goes out as its text, so an "errors" array arrives as JSON
                        // such as ["Invalid flat"].
                        return json.get(key).toString();
                    }
                }
            } catch (Exception ignored) {
                // not JSON: fall through to the kind of failure
            }
        }
        if (error instanceof AuthFailureError) {
            return context.getString(R.string.no_permission_error);
        }
        if (error instanceof ServerError || error instanceof NetworkError || error instanceof ParseError) {
            return context.getString(R.string.connection_error);
        }
        return context.getString(R.string.connection_error);
    }
}
