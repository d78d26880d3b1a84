/*
 * IntentService that runs Firebase Messaging work on a worker thread, one intent at a time. The
 * intent's "key" extra chooses the action: "subscribe" or "unsubscribe" act on the "topic" extra,
 * while any other non-null key, or no key at all, fetches the instance token, saves it through
 * SessionManager, records the outcome in default SharedPreferences and broadcasts
 * "registrationComplete" locally.
 */
package com.android.suncity.CommonFiles.pushnotification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.suncity.core.session.SessionManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class GcmIntentService extends IntentService {

    private static final String TAG = GcmIntentService.class.getSimpleName();

    SessionManager repository ;

    public GcmIntentService() {
        // TAG also names the service's worker thread.
        super(TAG);

    }

    private void sendRegistrationToServer() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {

            String token = FirebaseInstanceId.getInstance().getToken();
            // A null token is turned into an exception so the catch records the flag as false.
            if (token == null) throw new IllegalStateException("Token not yet available");

            Log.d(TAG, "Refreshed token received");

            saveToken(token);

            // The flag is set true only after saveToken has finished.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();

        } catch (Exception ex) {
            // Any failure, including one inside SessionManager, records false.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        // Notify local listeners that registration finished
        Intent registrationComplete = new Intent("registrationComplete");
        // The extra is null whatever the outcome, so the result is only in the sentTokenToServer
        // preference; the broadcast is sent on both paths.
        registrationComplete.putExtra("token", (String) null);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }


    private void saveToken(String token) {
        // A new SessionManager is built on each save and replaces the field.
        repository = new SessionManager(getApplicationContext());
        repository.setGcmKey(token);
    }

    public void subscribeToTopic(String topic) {
        // Returns once the request is queued; the Task Firebase returns is not awaited.
        FirebaseMessaging.getInstance().subscribeToTopic(topic);


    }

    public void unsubscribeFromTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {

            if (intent.hasExtra("key")) {

                String key = intent.getStringExtra("key");

                // If the extra exists but is not a non-null string, the intent is ignored.
                if (key != null) {

                    switch (key) {
                        case "subscribe":
                            subscribeToTopic(intent.getStringExtra("topic"));
                            break;
                        case "unsubscribe":
                            unsubscribeFromTopic(intent.getStringExtra("topic"));
                            break;
                        default:
                            // Any unrecognised key falls through to token registration.
                            sendRegistrationToServer();
                    }
                }
            } else {
                Log.e("Key is", "null");
                // An intent with no key extra also triggers registration.
                sendRegistrationToServer();
            }

        }

    }
}
