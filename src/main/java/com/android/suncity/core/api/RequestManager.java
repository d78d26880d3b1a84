package com.android.suncity.core.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * The app's one Volley queue. Screens send their JSON requests through sendRequest, tagged, and
 * compare getRequest().getTag() in their listeners to tell the replies apart.
 */
public class RequestManager {

    /**
     * The setting that points the app at another backend: a system property holding scheme, host
     * and port (for example http://127.0.0.1:8080). When it is set, every request URL keeps its
     * path (a doubled leading slash made single, which this machine's server refuses) and query
     * and takes this scheme and host; unset, URLs stay as written.
     */
    public static final String BACKEND_PROPERTY = "suncity.backend.url";

    private static RequestManager instance;

    private final RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private Request<?> request;

    private RequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(RequestManager::resolveUrl));
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    /** The URL as the setting says: this machine's server in place of the written scheme and host. */
    public static String resolveUrl(String url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.isEmpty() || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        String rest = url.substring(schemeEnd + 3).replaceFirst("^[^/?#]*", "");
        return backend.replaceAll("/+$", "") + (rest.startsWith("/") ? rest.replaceFirst("^/+", "/") : "/" + rest);
    }

    public void sendRequest(String tag, int method, String url, JSONObject body,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JsonObjectRequest jsonRequest = new JsonObjectRequest(method, url, body, listener, errorListener) {
            @Override
            protected void deliverResponse(JSONObject response) {
                deliverAs(this, () -> super.deliverResponse(response));
            }

            @Override
            public void deliverError(VolleyError error) {
                deliverAs(this, () -> super.deliverError(error));
            }
        };
        jsonRequest.setTag(tag);
        request = jsonRequest;
        requestQueue.add(jsonRequest);
    }

    /** Runs a delivery while getRequest() names the request it answers, then restores the last one sent. */
    private void deliverAs(Request<?> answered, Runnable delivery) {
        Request<?> sent = request;
        request = answered;
        delivery.run();
        if (request == answered) {
            request = sent;
        }
    }

    /** The last request sent; while a reply is being delivered, the request it answers. */
    public Request<?> getRequest() {
        return request;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
