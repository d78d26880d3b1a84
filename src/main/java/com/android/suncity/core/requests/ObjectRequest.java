package com.android.suncity.core.requests;

import com.android.suncity.core.api.RequestManager;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JSON object request sent on a queue of the caller's choosing; its URL goes through
 * RequestManager.resolveUrl, so the backend setting reaches it.
 */
public class ObjectRequest extends JsonObjectRequest {

    public ObjectRequest(int method, String url, JSONObject jsonRequest,
                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, RequestManager.resolveUrl(url), jsonRequest, listener, errorListener);
    }
}
