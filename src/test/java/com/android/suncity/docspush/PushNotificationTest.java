/*
 * Each test builds a data map with a title, message, timestamp, the signed-in user's id and an
 * ntype, and calls the receiver's onMessageReceived with it on a new thread. It then reads the
 * notifications held by the NotificationManager shadow. The opens helper checks that exactly one
 * notification was added with the map's title and text. It returns the intent saved in that
 * notification's content PendingIntent, which tests compare by target class and extras. Some types
 * also change the session or the local notification store. Video call requests are checked for a
 * backend lookup and stored channel, with no notification shown.
 */
package com.android.suncity.docspush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.suncity.Admin.Event.activity.AdminEventDetailActivity;
import com.android.suncity.Admin.Facility.activity.AdminFacilityBookedDetailActivity;
import com.android.suncity.Admin.HelpDesk.activity.PendingComplaintsDetailViewActivity;
import com.android.suncity.Admin.ManageUser.activity.AdminUserManageActivity;
import com.android.suncity.Admin.Osr.activity.OsrAdminAppointmentDetailActivity;
import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.NotificationRecord;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.StaffDataBase;
import com.android.suncity.CommonFiles.pushnotification.PushNotificationGcmReceiver;
import com.android.suncity.CommonFiles.pushnotification.UpdateAppActivity;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.ResidentUser.BillPayment.activity.InvoiceDetailActivity;
import com.android.suncity.ResidentUser.Event.NewEvent.Event.Activity.UserEventDetailActivity;
import com.android.suncity.ResidentUser.Facility.activity.FacilityBookedDetailActivity;
import com.android.suncity.ResidentUser.Helpdesk.activity.HelpDeskDetailViewActivity;
import com.android.suncity.ResidentUser.Notice.NewNotice.Notice.activity.NoticeDetailActivity;
import com.android.suncity.ResidentUser.Osr.activity.OsrAppointmentDetailActivity;
import com.android.suncity.ResidentUser.Visitor.activity.NewExpectedVisitorInDetailView;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.testing.AppTest;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message of each ntype family, handed to the receiver as the push service does
 * (on a worker thread), shows a notification that opens that family's screen, and is kept for
 * the inbox. The receiver names the shell's screens, so this waits for them in the build.
 */
public class PushNotificationTest extends AppTest {

    /**
     * Created fresh before each test, after sign-in.
     */
    private PushNotificationGcmReceiver receiver;
    private SessionManager session;

    @Before
    public void signedInResident() {
        // The session is kept so that message can stamp its user id and tests can read back what
        // the receiver stored.
        session = signIn("resident@example.com");
        // Robolectric creates the receiver service and runs its onCreate before any message is
        // delivered.
        receiver = Robolectric.setupService(PushNotificationGcmReceiver.class);
    }

    private Map<String, String> message(String ntype) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Suncity Residency");
        data.put("message", "Something new for you");
        data.put("created_at", "2026-12-16T10:00:00.000+05:30");
        // The user id comes from the current session. A message carrying another user's id is not
        // shown, as aMessageForAnotherUserIsNotShown checks.
        data.put("user_id", session.getUserId());
        // ntype picks the screen the notification opens; tests add extra ids to the returned map
        // where a type needs them.
        data.put("ntype", ntype);
        return data;
    }

    /** Delivers the message as the push service does: onMessageReceived on a worker thread. */
    private void deliver(Map<String, String> data) {
        // Calling from a separate thread means the receiver cannot assume it is on the main
        // thread.
        Thread worker = new Thread(() -> receiver.onMessageReceived(new RemoteMessage(data)));
        worker.start();
        // The worker must have finished before notifications are counted.
        waitFor(() -> !worker.isAlive());
        settle();
    }

    private List<Notification> shown() {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Delivers the message and returns the intent its notification opens. */
    private Intent opens(Map<String, String> data) {
        // Counting before and after lets one test deliver several messages in a row. Each delivery
        // must add exactly one notification, with the map's title and message as its title and
        // text.
        int before = shown().size();
        deliver(data);
        List<Notification> notifications = shown();
        assertEquals(before + 1, notifications.size());
        Notification latest = notifications.get(notifications.size() - 1);
        assertEquals(data.get("title"), latest.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(data.get("message"), latest.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, which is
        // the screen a tap would open.
        return shadowOf(latest.contentIntent).getSavedIntent();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // The intent's component names the target activity, so class names are compared.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void accountAndSocietyMessagesOpenTheirScreens() {
        Intent offer = opens(message("offer"));
        assertOpens(MyAccountNewActivity.class, offer);
        // offer opens the account screen with the ntype passed on as the offer extra.
        assertEquals("offer", offer.getStringExtra("offer"));

        assertOpens(CRMActivity.class, opens(message("approvedonsociety")));
        // approvedonsociety also marks the session as needing a refresh. An unrecognised type such
        // as somethingelse lands on CRMActivity like the society messages.
        assertTrue(session.isRefreshRequired());
        assertOpens(CRMActivity.class, opens(message("rejectedonsociety")));
        assertOpens(CRMActivity.class, opens(message("somethingelse")));
    }

    @Test
    public void aNewMemberMessageOpensTheirApproval() throws Exception {
        // Signing in again as admin replaces the resident session from setup, so message stamps
        // the admin's id.
        session = signIn("admin@example.com");
        // A pending member is seeded so that the approval screen the notification opens has a list
        // to request.
        JSONObject user = backend.store.insert("users", new JSONObject().put("email", "newcomer@example.com")
                .put("firstname", "Nikhil").put("lastname", "Joshi").put("token", "token-newcomer"));
        backend.store.insert("user_societies", new JSONObject().put("user_id", user.getInt("id"))
                .put("society_id", 1).put("society_flat_id", 2).put("status", "pending").put("approve", 0));

        Intent intent = opens(message("newmemberadmin"));
        assertOpens(AdminUserManageActivity.class, intent);
        // Position 0 is the pending tab; -1 is only the fallback for a missing extra.
        assertEquals(0, intent.getIntExtra("AdminUserPosition", -1));
        // Building the opened screen shows it starts from this intent and requests the memberships
        // list.
        Robolectric.buildActivity(AdminUserManageActivity.class, intent).setup();
        waitForCall("GET", "/user_societies\\.json");
    }

    @Test
    public void noticeEventAndPollMessagesOpenTheirScreens() {
        Map<String, String> notice = message("allnotices");
        // The notice id travels from the message data into the intent extra and into the stored
        // notification record.
        notice.put("notice_id", "1");
        Intent noticeIntent = opens(notice);
        assertOpens(NoticeDetailActivity.class, noticeIntent);
        assertEquals("1", noticeIntent.getStringExtra("notice_id"));
        // The local record is found by notice id and keeps the message text.
        NotificationRecord kept = StaffDataBase.getInstance(context()).notificationDao().getByNoticeId("1");
        assertNotNull(kept);
        assertEquals("Something new for you", kept.getMessage());

        Map<String, String> event = message("approvedevent");
        event.put("event_id", "4");
        Intent eventIntent = opens(event);
        assertOpens(UserEventDetailActivity.class, eventIntent);
        assertEquals("4", eventIntent.getStringExtra("event_id"));
        // The same event id opens the admin detail screen when the type is neweventadmin.
        Map<String, String> adminEvent = message("neweventadmin");
        adminEvent.put("event_id", "4");
        assertOpens(AdminEventDetailActivity.class, opens(adminEvent));

        // allpolls carries no id and opens the society screen on its Polls module.
        Intent polls = opens(message("allpolls"));
        assertOpens(MySocietyActivity.class, polls);
        assertEquals("Polls", polls.getStringExtra("moduleName"));
    }

    @Test
    public void helpdeskMessagesOpenTheComplaint() {
        Map<String, String> admin = message("newcomplaintadmin");
        admin.put("complaint_id", "2");
        Intent adminIntent = opens(admin);
        assertOpens(PendingComplaintsDetailViewActivity.class, adminIntent);
        // The complaint id passes through unchanged as complaint_id, for both the admin and the
        // user detail screens.
        assertEquals("2", adminIntent.getStringExtra("complaint_id"));

        Map<String, String> user = message("statuschangecomplaint");
        user.put("complaint_id", "2");
        assertOpens(HelpDeskDetailViewActivity.class, opens(user));

        // complaintassigned carries no id and opens the society screen on the Helpdesk module, not
        // one complaint's detail.
        Intent assigned = opens(message("complaintassigned"));
        assertOpens(MySocietyActivity.class, assigned);
        assertEquals("Helpdesk", assigned.getStringExtra("moduleName"));
    }

    @Test
    public void serviceVisitorFacilityAndInvoiceMessagesOpenTheirScreens() {
        Map<String, String> osr = message("osrstatuschange");
        osr.put("osr_appointment_id", "1");
        Intent osrIntent = opens(osr);
        assertOpens(OsrAppointmentDetailActivity.class, osrIntent);
        // The message's osr_appointment_id arrives in the intent as osr_id. In the same way,
        // facility_booking_id becomes facility_id further down.
        assertEquals("1", osrIntent.getStringExtra("osr_id"));
        Map<String, String> adminOsr = message("user_new_osr");
        adminOsr.put("osr_appointment_id", "1");
        assertOpens(OsrAdminAppointmentDetailActivity.class, opens(adminOsr));

        Map<String, String> visitor = message("newvisitoruser");
        visitor.put("gatekeeper_id", "3");
        assertOpens(NewExpectedVisitorInDetailView.class, opens(visitor));
        // A visitor message also stores gatekeeper_id in the session, besides opening the visitor
        // detail.
        assertEquals("3", session.getGatekeeperId());

        Map<String, String> booking = message("user_new_facility_booking");
        booking.put("facility_booking_id", "1");
        Intent bookingIntent = opens(booking);
        assertOpens(FacilityBookedDetailActivity.class, bookingIntent);
        assertEquals("1", bookingIntent.getStringExtra("facility_id"));
        Map<String, String> adminBooking = message("admin_new_facility_booking");
        adminBooking.put("facility_booking_id", "1");
        assertOpens(AdminFacilityBookedDetailActivity.class, opens(adminBooking));

        Map<String, String> invoice = message("user_new_invoice");
        invoice.put("invoice_id", "2");
        Intent invoiceIntent = opens(invoice);
        assertOpens(InvoiceDetailActivity.class, invoiceIntent);
        // invoice_id passes through under the same name.
        assertEquals("2", invoiceIntent.getStringExtra("invoice_id"));
    }

    @Test
    public void anUpdateMessageOpensThePromptForANewerVersion() throws Exception {
        // A stored android version with version_code 99 is treated as newer, so updateapp opens
        // the update prompt. Without it, the next test shows the same type opening the account
        // screen.
        backend.store.insert("app_versions", new JSONObject().put("app_id", 6).put("device_type", "android")
                .put("version_code", 99).put("force_update", true).put("message", "Version 2 is out"));
        Map<String, String> update = message("updateapp");
        update.put("force_close", "true");
        Intent intent = opens(update);
        assertOpens(UpdateAppActivity.class, intent);
        // force_close from the message data arrives as a boolean extra, and the prompt receives
        // the message text.
        assertTrue(intent.getBooleanExtra("force_close", false));
        assertEquals("Something new for you", intent.getStringExtra("message"));
    }

    @Test
    public void anUpdateMessageOpensTheAccountWhenAlreadyUpToDate() {
        Intent intent = opens(message("updateapp"));
        assertOpens(MyAccountNewActivity.class, intent);
    }

    @Test
    public void aMessageForAnotherUserIsNotShown() {
        Map<String, String> data = message("offer");
        // User 3 is not the signed-in resident, so no notification is shown at all.
        data.put("user_id", "3");
        deliver(data);
        assertTrue(shown().isEmpty());
    }

    @Test
    public void aVideoCallRequestStoresTheCallersChannel() throws Exception {
        // Video calling is switched on for society 1 with its keys. The societies are then cached
        // through the helper with the resident's token before the request arrives.
        backend.store.update("societies", 1, new JSONObject().put("vcall_enabled", 1)
                .put("vcall_vendor_key", "vendor-key").put("vcall_sign_key", "sign-key"));
        VideoCallTestSupport.cacheSocieties(backend, "token-resident-1");

        Map<String, String> data = message("videocall_request");
        // conv_id names the call the receiver fetches from the backend. recipient_id 1 is the
        // resident, and peer_name is the caller's label.
        data.put("conv_id", "501");
        data.put("recipient_id", "1");
        data.put("peer_name", "Main Gate");
        deliver(data);

        waitForCall("GET", "/videocalls/501\\.json");
        // The username and channel come from the videocalls reply, so the username is waited for
        // before the others are read.
        waitFor(() -> "lockated-user-1".equals(session.getUsername()));
        assertEquals("lockated-channel-1", session.getChannel());
        assertEquals(1, session.getVideoCallEnabled());
        // A call request shows no notification.
        assertTrue(shown().isEmpty());
        // nothing opens a call screen
        assertNull(shadowOf((Application) context()).getNextStartedActivity());
    }

    @Test
    public void anEndedVideoCallStoresNothing() throws Exception {
        // Only vcall_enabled is set here. Conversation 502 is fetched, but its reply leads to
        // nothing being stored.
        backend.store.update("societies", 1, new JSONObject().put("vcall_enabled", 1));
        VideoCallTestSupport.cacheSocieties(backend, "token-resident-1");

        Map<String, String> data = message("videocall_request");
        data.put("conv_id", "502");
        data.put("recipient_id", "1");
        deliver(data);

        waitForCall("GET", "/videocalls/502\\.json");
        settle();
        // The username is accepted as null or empty, since nothing was stored.
        assertTrue(session.getUsername() == null || session.getUsername().isEmpty());
    }
}
