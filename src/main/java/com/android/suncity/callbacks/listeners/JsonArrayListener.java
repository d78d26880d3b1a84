/*
 * Callback that hands one JSONArray to the implementer.
 */
package com.android.suncity.callbacks.listeners;

import org.json.JSONArray;

public interface JsonArrayListener {
    void onJsonArray(JSONArray array);
}
