/*
 * Receives push data messages and checks that a user is signed in and that the message's user_id
 * matches the stored user. It then maps the ntype value to an intent for a detail or list screen
 * and shows that intent as a plain or image notification. A videocall_request message instead
 * refreshes video-call settings and, when calls are enabled and a conv_id is known, posts a GET
 * for the call details to the main thread. The JSON reply comes back to onResponse, which stores
 * the call user name and channel and passes the peer name to the application object. Token
 * refreshes start GcmIntentService. The session object created in handleNotificationData is kept
 * in a field that requestVideoCall and onResponse use later, so both depend on a message having
 * been handled first.
 */
package com.android.suncity.CommonFiles.pushnotification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.Admin.Event.activity.AdminEventDetailActivity;
import com.android.suncity.Admin.Facility.activity.AdminFacilityBookedDetailActivity;
import com.android.suncity.Admin.HelpDesk.activity.PendingComplaintsDetailViewActivity;
import com.android.suncity.Admin.ManageUser.activity.AdminUserManageActivity;
import com.android.suncity.Admin.Osr.activity.OsrAdminAppointmentDetailActivity;
import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.LockatedApplication;
import com.android.suncity.ResidentUser.BillPayment.activity.InvoiceDetailActivity;
import com.android.suncity.ResidentUser.Event.NewEvent.Event.Activity.UserEventDetailActivity;
import com.android.suncity.ResidentUser.Facility.activity.FacilityBookedDetailActivity;
import com.android.suncity.ResidentUser.Helpdesk.activity.HelpDeskDetailViewActivity;
import com.android.suncity.ResidentUser.Notice.NewNotice.Notice.activity.NoticeDetailActivity;
import com.android.suncity.ResidentUser.Osr.activity.OsrAppointmentDetailActivity;
import com.android.suncity.ResidentUser.Visitor.activity.NewExpectedVisitorInDetailView;
import com.android.suncity.VideoCall.VideoCallConfig;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.suncity.android.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * Handles incoming push messages. Each message's ntype picks the screen its notification opens. A
 * "videocall_request" message fetches the call details instead of showing a notification. This
 * object is passed as both listeners to makeRequest, so the request's reply comes back to
 * onResponse and onErrorResponse here.
 */
public class PushNotificationGcmReceiver extends FirebaseMessagingService implements Response.ErrorListener, Response.Listener<JSONObject> {
    private NotificationHelper notificationHelper;
    /**
     * Session store, replaced by a new instance for each handled message; requestVideoCall and
     * onResponse read this field after handleNotificationData has set it.
     */
    private SessionManager lockatedPreferences;
    /**
     * Ids read from the latest message of their kind; each is copied into that message's intent
     * and then stays in its field until another message of that kind overwrites it.
     */
    private String osrId;
    private String facilityId;
    private String complaintId;
    private String invoiceId;
    /**
     * Built anew for each videocall_request message, from the recipientId held at that moment.
     */
    private VideoCallConfig videoCallHelper;


    /**
     * Tag passed to RequestManager with the call-details request.
     */
    private String videoCallTag = "VIDEO CALL";

    private String peerName = null;
    private String convId = null;
    private String recipientId = null;

    /**
     * Builds a fresh NotificationHelper on each call and shows a notification that opens the given
     * intent. Every caller in handleNotificationData adds a message extra before calling, so
     * getExtras() is non-null here.
     */
    private void showNotification(Context context, String title, String message, String timestamp, Intent intent) {
        Log.e("m","showNotificationMessage");
        notificationHelper = new NotificationHelper(context);
        // Intents that carry force_close (the update path) or userId keep the flags they already
        // have. All others get their flags replaced, so the CLEAR_TOP set by the offer and
        // fallback branches survives only as part of this set, which also clears the task and
        // starts a new one.
        if (!intent.getExtras().containsKey("force_close") && !intent.getExtras().containsKey("userId"))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        notificationHelper.displayNotification(title, message, timestamp, intent);

    }

    /**
     * Same as showNotification, but hands imageUrl to the helper's image notification; chosen only
     * when the message has a non-empty image value.
     */
    private void showImageNotification(Context context, String title, String message, String timestamp, Intent intent, String imageUrl) {
        notificationHelper = new NotificationHelper(context);
        if (!intent.getExtras().containsKey("force_close") && !intent.getExtras().containsKey("userId"))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        notificationHelper.displayImageNotification(title, message, timestamp, intent, imageUrl);
    }


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Log.e("data", data.toString());


        handleNotificationData(data);
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e("GCM KEY", s);
        // Runs GcmIntentService on every token refresh, so a new token is handled each time
        // Firebase issues one. Android 8 and later refuse to start it while the app is in the
        // background; the token is then stored here, as the service would store it.
        try {
            startService(new Intent(this, GcmIntentService.class));
        } catch (IllegalStateException e) {
            new SessionManager(getApplicationContext()).setGcmKey(s);
        }
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
        Log.d("Error Firbase", exception.getMessage());
    }


    @SuppressLint("LongLogTag")
    public void handleNotificationData(Map data) {

        String title = data.containsKey("title") ? data.get("title").toString() : null;
        String message = data.containsKey("message") ? data.get("message").toString() : null;
        String imageUrl = data.containsKey("image") ? data.get("image").toString() : null;
        String timestamp = data.containsKey("created_at") ? data.get("created_at").toString() : null;
        String userId = data.containsKey("user_id") ? data.get("user_id").toString() : null;
        String noticeId = data.containsKey("notice_id") ? data.get("notice_id").toString() : null;
        String eventId = data.containsKey("event_id") ? data.get("event_id").toString() : null;
        String gateKeeperId = data.containsKey("gatekeeper_id") ? data.get("gatekeeper_id").toString() : null;
        String cabType = data.containsKey("cab_type") ? data.get("cab_type").toString() : null;
        String cabModel = data.containsKey("cab_model") ? data.get("cab_model").toString() : null;
        String driverNumber = data.containsKey("driver_number") ? data.get("driver_number").toString() : null;
        String carNumber = data.containsKey("car_number") ? data.get("car_number").toString() : null;
        String ntype = null;
        if (data.containsKey("ntype")) {
            ntype = data.get("ntype").toString();
            Log.e("ntype", ntype);
        }

        if (data.containsKey(null)) {
            String senderId = data.get("sender_id").toString();
        }

        if (data.containsKey("ntype")) {
            ntype = data.get("ntype").toString();
            Log.e("ntype", ntype);
        }

        // peerName, convId and recipientId are kept in fields because the posted Runnable and
        // onResponse read them after this method returns. They are not cleared when a key is
        // absent, so a message without one keeps the value from an earlier message.
        if (data.containsKey("peer_name")) {
            this.peerName = data.get("peer_name").toString();
        }

        if (data.containsKey("conv_id")) {
            this.convId = data.get("conv_id").toString();
        }

        if (data.containsKey("sender_id")) {
            String sender_id = data.get("sender_id").toString();
        }

        if (data.containsKey("recipient_id")) {
            this.recipientId = data.get("recipient_id").toString();
        }

        // Boolean.valueOf is true only for the text "true" in any case; "1", "yes" or an absent
        // key all give false.
        boolean forceClose = data.containsKey("force_close") ? Boolean.valueOf(data.get("force_close").toString()) : false;

        // Stored in the field rather than a local, because requestVideoCall and onResponse use it
        // after this method returns.
        lockatedPreferences = new SessionManager(this);
        Log.e("logout", lockatedPreferences.isLoggedOut() + "");

        // All three checks must pass: not marked logged out, a non-empty token, and marked logged
        // in. Otherwise the message is dropped with no notification.
        if (lockatedPreferences.isLoggedOut()==false && !lockatedPreferences.getToken().equals("") && lockatedPreferences.isLoggedIn() == true) {


            Log.e("getId", "getId " +lockatedPreferences.isLoggedIn());
            // A message without user_id gives userId null, and equals(null) is false, so such a
            // message only reaches the log in the else branch.
            if (lockatedPreferences.getUserId().equals(userId) ) {
                int dp_id=0;
                // dp_id stays 0 when dep_id is absent. A present key with a null value takes the
                // application's page count, and a non-numeric value makes Integer.valueOf throw
                // NumberFormatException.
                if (data.containsKey("dep_id")) {
                    if (data.get("dep_id") != null) {
                        dp_id = Integer.valueOf(data.get("dep_id").toString());
                    } else {
                        dp_id = ((LockatedApplication) getApplicationContext()).getPageCount();
                    }
                }
                String dp_name= null;
                if (data.containsKey("dep_name")) {
                    if (data.get("dep_name") != null) {
                        dp_name = data.get("dep_name").toString();
                    }
                }
                Intent intent = null;
                // Each branch below sets intent to the screen the notification will open, plus the
                // extras that screen is given.
                if (ntype != null && ntype.equalsIgnoreCase("offer")) {
                    intent = new Intent(getApplicationContext(), MyAccountNewActivity.class);
                    intent.putExtra("offer", "offer");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if (ntype != null && ntype.equalsIgnoreCase("updateapp")) {

                    // If NotificationHelper reports the app as up to date, the account screen
                    // opens; otherwise the update prompt opens. Both carry force_close, so
                    // showNotification leaves their flags unchanged.
                    if (NotificationHelper.isAppUpdated(getApplicationContext())) {
                        intent = new Intent(getApplicationContext(), MyAccountNewActivity.class);
                        intent.putExtra("force_close", forceClose);
                        intent.putExtra("message", message);
                    } else {
                        intent = new Intent(getApplicationContext(), UpdateAppActivity.class);
                        intent.putExtra("force_close", forceClose);
                        intent.putExtra("message", message);
                    }

                }else if (ntype != null && ntype.equalsIgnoreCase("newmemberadmin")) {
                    intent = new Intent(getApplicationContext(), AdminUserManageActivity.class);
                    intent.putExtra("AdminUserPosition", 0);
                } else if (ntype != null && ntype.equalsIgnoreCase("rejectedonsociety")) {
                    // Sets the session's refresh flag before opening the CRM screen; the approved
                    // case below does the same.
                    lockatedPreferences.setRefreshRequired(true);
                    intent = new Intent(getApplicationContext(), CRMActivity.class);
                } else if (ntype != null && ntype.equalsIgnoreCase("approvedonsociety")) {
                    lockatedPreferences.setRefreshRequired(true);
                    intent = new Intent(getApplicationContext(), CRMActivity.class);
                } else if (ntype != null && ntype.equalsIgnoreCase("allnotices")) {
                    intent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                    // The "" + prefix turns an absent notice_id into the text "null" rather than a
                    // null extra; the same holds for the event, complaint, osr, facility and
                    // invoice ids below.
                    intent.putExtra("notice_id", ""+noticeId);
                } else if (ntype != null && ntype.equalsIgnoreCase("approvednotice")) {
                    intent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                    intent.putExtra("notice_id", "" + noticeId);
                } else if (ntype != null && ntype.equalsIgnoreCase("rejectednotice")) {
                    intent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                    intent.putExtra("notice_id", "" + noticeId);
                }else if (ntype != null && ntype.equalsIgnoreCase("neweventadmin")) {
                    intent = new Intent(getApplicationContext(), AdminEventDetailActivity.class);
                    intent.putExtra("event_id", "" + eventId);
                    // Only the admin event branch adds pendin_publish_value "1"; all three event
                    // branches add the Notification_Screen marker.
                    intent.putExtra("pendin_publish_value", "1");
                    intent.putExtra("notification", "Notification_Screen");
                } else if (ntype != null && ntype.equalsIgnoreCase("approvedevent")) {
                    intent = new Intent(getApplicationContext(), UserEventDetailActivity.class);
                    intent.putExtra("event_id", "" + eventId);
                    intent.putExtra("notification", "Notification_Screen");
                } else if (ntype != null && ntype.equalsIgnoreCase("rejectedevent")) {
                    intent = new Intent(getApplicationContext(), UserEventDetailActivity.class);
                    intent.putExtra("event_id", "" + eventId);
                    intent.putExtra("notification", "Notification_Screen");
                }else if (ntype != null && ntype.equalsIgnoreCase("newpolladmin")) {
                    // All four poll types open the same screen at item position 0 with module name
                    // Polls.
                    intent = new Intent(getApplicationContext(), MySocietyActivity.class);
                    intent.putExtra("crmItemPosition", 0);
                    intent.putExtra("moduleName", "Polls");
                } else if (ntype != null && ntype.equalsIgnoreCase("allpolls")) {
                    intent = new Intent(getApplicationContext(), MySocietyActivity.class);
                    intent.putExtra("crmItemPosition", 0);
                    intent.putExtra("moduleName", "Polls");
                } else if (ntype != null && ntype.equalsIgnoreCase("approvedpoll")) {
                    intent = new Intent(getApplicationContext(), MySocietyActivity.class);
                    intent.putExtra("crmItemPosition", 0);
                    intent.putExtra("moduleName", "Polls");
                } else if (ntype != null && ntype.equalsIgnoreCase("rejectedpoll")) {
                    intent = new Intent(getApplicationContext(), MySocietyActivity.class);
                    intent.putExtra("crmItemPosition", 0);
                    intent.putExtra("moduleName", "Polls");
                }else if (ntype != null && ntype.equalsIgnoreCase("newcommentbyuser")) {
                    // In the complaint branches the id is copied into the intent only when
                    // complaint_id is present. Without it the detail screen opens with no id
                    // extra.
                    intent = new Intent(getApplicationContext(), PendingComplaintsDetailViewActivity.class);
                    if (data.containsKey("complaint_id")) {
                        this.complaintId = data.get("complaint_id").toString();
                        intent.putExtra("complaint_id", complaintId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("newcomplaintadmin")) {
                    intent = new Intent(getApplicationContext(), PendingComplaintsDetailViewActivity.class);
                    if (data.containsKey("complaint_id")) {
                        this.complaintId = data.get("complaint_id").toString();
                        intent.putExtra("complaint_id", ""+complaintId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("statuschangecomplaint")) {
                    intent = new Intent(getApplicationContext(), HelpDeskDetailViewActivity.class);
                    if (data.containsKey("complaint_id")) {
                        this.complaintId = data.get("complaint_id").toString();
                        intent.putExtra("complaint_id", ""+complaintId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("statuschangecomplaintadmin")) {
                    intent = new Intent(getApplicationContext(), PendingComplaintsDetailViewActivity.class);
                    if (data.containsKey("complaint_id")) {
                        this.complaintId = data.get("complaint_id").toString();
                        intent.putExtra("complaint_id", ""+complaintId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("newcommentbyadmin")) {
                    intent = new Intent(getApplicationContext(), HelpDeskDetailViewActivity.class);
                    if (data.containsKey("complaint_id")) {
                        this.complaintId = data.get("complaint_id").toString();
                        intent.putExtra("complaint_id", ""+complaintId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("user_new_osr")) {
                    // In the OSR branches the user_* types and newosrassigned open the admin
                    // appointment screen, while the admin_* types and osrstatuschange open the
                    // resident one.
                    intent = new Intent(getApplicationContext(), OsrAdminAppointmentDetailActivity.class);
                    if (data.containsKey("osr_appointment_id")) {
                        this.osrId = data.get("osr_appointment_id").toString();
                        intent.putExtra("osr_id", ""+osrId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("newosrassigned")) {
                    intent =new Intent(getApplicationContext(),OsrAdminAppointmentDetailActivity.class);

                    if (data.containsKey("osr_appointment_id")) {
                        this.osrId = data.get("osr_appointment_id").toString();
                        intent.putExtra("osr_id", ""+osrId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("osrstatuschange")) {
                    intent = new Intent(getApplicationContext(), OsrAppointmentDetailActivity.class);
                    if (data.containsKey("osr_appointment_id")) {
                        this.osrId = data.get("osr_appointment_id").toString();
                        intent.putExtra("osr_id", ""+osrId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("user_canceled_osr")) {
                    intent = new Intent(getApplicationContext(), OsrAdminAppointmentDetailActivity.class);
                    if (data.containsKey("osr_appointment_id")) {
                        this.osrId = data.get("osr_appointment_id").toString();
                        intent.putExtra("osr_id", ""+osrId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("admin_canceled_osr")) {
                    intent = new Intent(getApplicationContext(), OsrAppointmentDetailActivity.class);
                    if (data.containsKey("osr_appointment_id")) {
                        this.osrId = data.get("osr_appointment_id").toString();
                        intent.putExtra("osr_id", ""+osrId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("user_second_visit")) {
                    intent = new Intent(getApplicationContext(), OsrAdminAppointmentDetailActivity.class);
                    if (data.containsKey("osr_appointment_id")) {
                        this.osrId = data.get("osr_appointment_id").toString();
                        intent.putExtra("osr_id", ""+osrId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("admin_second_visit")) {
                    intent = new Intent(getApplicationContext(), OsrAppointmentDetailActivity.class);
                    if (data.containsKey("osr_appointment_id")) {
                        this.osrId = data.get("osr_appointment_id").toString();
                        intent.putExtra("osr_id", ""+osrId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("newvisitoruser")) {
                    // In the visitor branches the gatekeeper id goes into the session, not the
                    // intent; an absent gatekeeper_id stores null. The intent carries no id extra.
                    lockatedPreferences.setGatekeeperId(gateKeeperId);
                    intent = new Intent(getApplicationContext(), NewExpectedVisitorInDetailView.class);
                }else if (ntype != null && ntype.equalsIgnoreCase("newvisitorgatekeeper")) {
                    lockatedPreferences.setGatekeeperId(gateKeeperId);
                    intent = new Intent(getApplicationContext(), NewExpectedVisitorInDetailView.class);
                }else if (ntype != null && ntype.equalsIgnoreCase("moveinapproveduser")) {
                    lockatedPreferences.setGatekeeperId(gateKeeperId);
                    intent = new Intent(getApplicationContext(), NewExpectedVisitorInDetailView.class);
                }else if (ntype != null && ntype.equalsIgnoreCase("moveoutapproveduser")) {
                    lockatedPreferences.setGatekeeperId(gateKeeperId);
                    intent = new Intent(getApplicationContext(), NewExpectedVisitorInDetailView.class);
                }else if (ntype != null && ntype.equalsIgnoreCase("moveooutapproveduser")) {
                    lockatedPreferences.setGatekeeperId(gateKeeperId);
                    intent = new Intent(getApplicationContext(), NewExpectedVisitorInDetailView.class);
                }else if (ntype != null && ntype.equalsIgnoreCase("complaintassigned")) {
                    lockatedPreferences.setGatekeeperId(gateKeeperId);
                    // Both complaint types here store the gatekeeper id as well, then open the
                    // society screen on the Helpdesk module.
                    intent = new Intent(getApplicationContext(), MySocietyActivity.class);
                    intent.putExtra("crmItemPosition", 0);
                    intent.putExtra("moduleName", "Helpdesk");
                }else if (ntype != null && ntype.equalsIgnoreCase("newcomplaintuser")) {
                    lockatedPreferences.setGatekeeperId(gateKeeperId);
                    intent = new Intent(getApplicationContext(), MySocietyActivity.class);
                    intent.putExtra("crmItemPosition", 0);
                    intent.putExtra("moduleName", "Helpdesk");
                } else if (ntype != null && ntype.equalsIgnoreCase("user_new_facility_booking")) {
                    // In the facility branches the resident and admin types open different detail
                    // screens with the same facility_id extra.
                    intent = new Intent(getApplicationContext(), FacilityBookedDetailActivity.class);
                    if (data.containsKey("facility_booking_id")) {
                        this.facilityId = data.get("facility_booking_id").toString();
                        intent.putExtra("facility_id", ""+facilityId);
                    }

                }else if (ntype != null && ntype.equalsIgnoreCase("admin_new_facility_booking")) {
                    intent=new Intent(getApplicationContext(),AdminFacilityBookedDetailActivity.class);

                    if (data.containsKey("facility_booking_id")) {
                        this.facilityId = data.get("facility_booking_id").toString();
                        intent.putExtra("facility_id", ""+facilityId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("user_new_invoice")) {
                    intent=new Intent(getApplicationContext(), InvoiceDetailActivity.class);
                    if (data.containsKey("invoice_id")) {
                        this.invoiceId = data.get("invoice_id").toString();
                        intent.putExtra("invoice_id", ""+invoiceId);
                    }
                }else if (ntype != null && ntype.equalsIgnoreCase("videocall_request")) {
                    // recipientId may still hold the value from an earlier message if this one
                    // lacks recipient_id.
                    videoCallHelper = new VideoCallConfig(getApplicationContext(), recipientId);
                    videoCallHelper.updateVideoCallSettings();
                    Log.e("lockatedPreferences.getIsVideoCallEnable()", "" + lockatedPreferences.getVideoCallEnabled());
                    // The flag is read after updateVideoCallSettings runs, and only a value of
                    // exactly 1 lets the call request go ahead. A missing conv_id also skips it.
                    if (lockatedPreferences.getVideoCallEnabled() == 1) {
                        Log.e("conv_id", "" + convId);
                        if (convId != null) {
                            // onMessageReceived runs on the messaging service's worker thread, so
                            // the request and any toast are posted to the main thread. The
                            // Runnable reads convId when it runs, so a later message may have
                            // replaced it by then.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    requestVideoCall(convId);
                                }
                            });

                        }
                    }
                }else {
                    // Fallback for a missing or unknown ntype: the CRM screen. showNotification
                    // later replaces its CLEAR_TOP flag with the full flag set.
                    intent = new Intent(getApplicationContext(), CRMActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                // Every branch except videocall_request assigns intent, so intent is non-null
                // here; the video-call branch leaves it null and shows no notification.
                if (ntype == null || !ntype.equalsIgnoreCase("videocall_request")) {
                    intent.putExtra("message", message);
                    // TextUtils.isEmpty is true for both null and "", so a message whose image key
                    // is absent or blank gets a plain notification.
                    if (TextUtils.isEmpty(imageUrl)) {
                        showNotification(getApplicationContext(), title, message, timestamp, intent);
                    } else {
                        showImageNotification(getApplicationContext(), title, message, timestamp, intent, imageUrl);
                    }
                }
            } else {
                // Reached when the message's user_id does not match the stored user; nothing is
                // shown.
                Log.e("Im in ", "here");
            }
        }

    }


    /**
     * Sends the call-details GET only when the network is available. This object is passed as both
     * listeners, so the reply reaches onResponse or onErrorResponse. It reads the
     * lockatedPreferences field, which handleNotificationData sets before posting this call.
     */
    private void requestVideoCall(String id) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = "https://www.app-host.example/videocalls/" + id + ".json?token=" + lockatedPreferences.getToken();
            // Logs only the part before "?token=", so the session token stays out of the log.
            Log.e(" VIDEO URL", "" + url.substring(0, url.indexOf("?token=")));
            RequestManager.getInstance(this).sendRequest(videoCallTag, Request.Method.GET, url, null, this, this);
        } else {
            // Without a network a toast is shown and no request is sent, so onResponse never runs
            // for this call.
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }



    @Override
    public void onErrorResponse(VolleyError error) {

    }


    @Override
    public void onResponse(JSONObject response) {
        if (response.has("status") && response.optInt("status") == 1) {
            String user = "lockated-user-" + recipientId;
            String channel = "lockated-channel-" + recipientId;
            lockatedPreferences.setUsername(user);
            lockatedPreferences.setChannel(channel);
            Log.e("Username", "" + lockatedPreferences.getUsername());
            Log.e("Channel", "" + lockatedPreferences.getChannel());
            ((LockatedApplication) getApplicationContext()).handleToken(peerName);
        }
    }

}
