/*
 * Reads the approved-societies reply from the test backend over plain HTTP and replaces the app's
 * cached society list with one UserSociety per entry.
 */
package com.android.suncity.docspush;

import com.android.suncity.cache.SessionCache;
import com.android.suncity.model.userSocieties.UserSociety;
import com.suncity.backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Fills the society cache from the approved-societies reply, as the home screen does after sign-in. */
final class VideoCallTestSupport {

    /**
     * Static helpers only; never instantiated.
     */
    private VideoCallTestSupport() {
    }

    static void cacheSocieties(BackendServer backend, String token) throws Exception {
        // The token goes in the query string; try-with-resources closes the stream even if parsing
        // fails.
        try (InputStream in = new URL(backend.url() + "/user_approved_societies.json?token=" + token).openStream()) {
            JSONArray list = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("user_societies");
            // The cache is cleared first, so repeated calls leave one copy of each society instead
            // of duplicates.
            SessionCache.getInstance().getSocieties().clear();
            for (int i = 0; i < list.length(); i++) {
                SessionCache.getInstance().getSocieties().add(new UserSociety(list.getJSONObject(i)));
            }
        }
    }
}
