/*
 * Callback carrying a view, its position and a size, plus a JSON object, a tag and an id.
 */
package com.android.suncity.callbacks;

import android.view.View;

import org.json.JSONObject;

public interface ViewJsonListener {
    void onViewJson(View view, int position, int size, JSONObject json, String tag, String id);
}
