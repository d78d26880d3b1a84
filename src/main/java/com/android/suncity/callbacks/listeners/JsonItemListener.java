/*
 * Callback passing one JSONObject with the position it belongs to.
 */
package com.android.suncity.callbacks.listeners;

import org.json.JSONObject;

public interface JsonItemListener {
    public void onJsonItem(JSONObject detail, int position);
}
