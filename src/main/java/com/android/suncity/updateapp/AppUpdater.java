/*
 * Builds a version query from the session token and fixed app and device parameters, sends it as a
 * GET, and compares the returned version_code with the installed versionCode. A newer code opens
 * UpdateAppActivity with the force flag and message from the response. Being offline, a missing
 * app_version object, a finishing activity and a request error all end with nothing shown.
 */
package com.android.suncity.updateapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.suncity.CommonFiles.pushnotification.UpdateAppActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.network.NetworkUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Asks the backend for the latest Android version of this app and opens UpdateAppActivity when it
 * is newer than the installed one. Failures are ignored: the check is repeated on the next start.
 */
public class AppUpdater {

    /**
     * The token is appended directly after "token=", so the rest of the query starts with "&".
     */
    private static final String APP_VERSION_URL = "https://www.portal.example/app_versions.json?token=";

    public static void checkForUpdate(final Activity activity) {
        // No request and no callback when offline.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        // The query ends with the token, then app_id=ApiUrls.sixValue and device_type=android.
        String url = APP_VERSION_URL + new SessionManager(activity).getToken() + "&app_id=" + ApiUrls.sixValue
                + "&device_type=android";
        RequestManager.getInstance(activity).sendRequest("APP_VERSION_TAG", Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject appVersion = response.optJSONObject("app_version");
                        // A finishing activity is skipped, so no update screen starts on top of a
                        // screen that is closing.
                        if (appVersion == null || activity.isFinishing()) {
                            return;
                        }
                        // Stays 0 if the package lookup fails, so any positive version_code from
                        // the server then counts as newer.
                        int installedCode = 0;
                        try {
                            installedCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // optInt gives 0 for a missing code, which never beats an installed code
                        // of 0 or more; e.g. server 42 against installed 40 opens the screen,
                        // while 40 against 40 does not.
                        if (appVersion.optInt("version_code") > installedCode) {
                            Intent intent = new Intent(activity, UpdateAppActivity.class);
                            // optBoolean gives false when "force_update" is absent.
                            intent.putExtra("force_close", appVersion.optBoolean("force_update"));
                            intent.putExtra("message", appVersion.optString("message"));
                            activity.startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
                    // Left empty on purpose, so a failed check shows no error at all.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }
}
