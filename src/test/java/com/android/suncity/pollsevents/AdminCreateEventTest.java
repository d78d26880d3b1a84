/*
 * Exercises the admin event form reached from the Events tab of AdminActivity and the resident
 * Events list that shows the result. openForm and fillForm give the form tests one starting point:
 * the form is opened from the admin tab's add button, its societies request is awaited, then
 * title, description, venue and both date-times are filled. From there each test varies the share
 * choice and checks either the POST body and stored rows or a refusal toast with no stored event.
 * The last test reads only seeded events to check the upcoming and past tabs.
 */
package com.android.suncity.pollsevents;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.CommonFiles.utils.FileUtils;
import com.android.suncity.Admin.Event.activity.AdminCreateEventActivty;
import com.android.suncity.Admin.events.ui.list.fragment.EventsFragment;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.suncity.backend.BackendServer;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin creates an event with an attachment from the "Events" tab; residents see it. */
public class AdminCreateEventTest extends TabTestSupport {

    /**
     * Event name used both to fill the form and to find the stored event and its list row.
     */
    private static final String NAME = "Annual Sports Day";

    /**
     * The add button must be visible for the admin before it is clicked; the resident part of the
     * first test checks it is gone there.
     */
    private Activity openForm() {
        AdminActivity admin = adminTab("Events");
        EventsFragment tab = addedPage(admin, EventsFragment.class);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.fab).getVisibility());
        tab.getView().findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(admin).getNextStartedActivity();
        assertEquals(AdminCreateEventActivty.class.getName(), intent.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(AdminCreateEventActivty.class, intent).setup().get();
        // Waits for the societies request the form makes on start, then settles, so filling starts
        // from a loaded form.
        waitForCall("GET", "/approved_user_societies\\.json");
        settle();
        return form;
    }

    private void fillForm(Activity form) {
        ((EditText) form.findViewById(R.id.mEventTitle)).setText(NAME);
        ((EditText) form.findViewById(R.id.mEventDescription)).setText("Races and games for all ages.");
        ((EditText) form.findViewById(R.id.mEventVenue)).setText("Society ground");
        // Months are zero-based here: month 9, day 2 at 8:00 is posted as 2030-10-02T08:00 and
        // later listed as 02-10-30 08:00 AM.
        pickDate(form, R.id.mEventStartAtLayout, 2030, 9, 2);
        pickTime(form, R.id.mEventStartTimaAtLayout, 8, 0);
        pickDate(form, R.id.mEventEndAtLayout, 2030, 9, 2);
        // 17:30 shows in the resident list as 05:30 PM.
        pickTime(form, R.id.mEventEndTimeAtLayout, 17, 30);
    }

    @Test
    public void adminCreatesAnEventThatResidentsSee() throws Exception {
        signIn("admin@example.com");
        // Granted up front so the attachment flow is not stopped at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity form = openForm();
        fillForm(form);
        form.findViewById(R.id.mEventdidRsvp).performClick();
        form.findViewById(R.id.mEventAllShare).performClick();

        form.findViewById(R.id.mEventAttachImage).performClick();
        settle();
        Dialog choices = ShadowDialog.getLatestDialog();
        // The file explorer choice starts a picker for a result; the test answers that request
        // itself below.
        choices.findViewById(R.id.openFileExplorer).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // A small file with PDF header bytes is written to the cache dir to be returned as the
        // picked document.
        File document = new File(context().getCacheDir(), "sports-schedule.pdf");
        try (FileOutputStream out = new FileOutputStream(document)) {
            out.write("%PDF-1.4 schedule".getBytes(StandardCharsets.UTF_8));
        }
        // FileProvider refuses to start unless grantUriPermissions is true; registering it under
        // FileUtils.AUTHORITY lets getUriFromFile give a content URI the form can open.
        ProviderInfo providerInfo = new ProviderInfo();
        providerInfo.authority = FileUtils.AUTHORITY;
        providerInfo.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(providerInfo);
        // Delivers the file to the form's result handler as a successful pick.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(FileUtils.getUriFromFile(document)));
        settle();

        form.findViewById(R.id.mEventSubmit).performClick();
        BackendServer.Call post = waitForCall("POST", "/events\\.json");
        // Start date and time are joined as yyyy-MM-ddTHH:mm; the RSVP toggle clicked earlier
        // arrives as rsvp_action "1", and the one picked file as one attachments[] part.
        assertEquals("2030-10-02T08:00", post.body.getString("from_time"));
        assertEquals("1", post.body.getString("rsvp_action"));
        assertEquals(1, post.files.get("attachments[]").size());
        // After a successful post the form finishes and returns to AdminActivity on the Events
        // module.
        waitFor(form::isFinishing);
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(AdminActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Events", back.getStringExtra("moduleName"));

        // The backend stores the venue under event_at, marks the event published, and keeps one
        // document row for the attachment.
        JSONObject event = backend.store.first("events", "event_name", NAME);
        assertEquals(1, event.getInt("publish"));
        assertEquals("Society ground", event.getString("event_at"));
        assertEquals(1, backend.store.where("event_documents", "event_id", event.getInt("id")).size());

        // After switching accounts the same event shows in the resident's Events tab, without the
        // add button.
        signIn("resident@example.com");
        MySocietyActivity resident = residentTab("Events");
        EventsFragment events = addedPage(resident, EventsFragment.class);
        // row() gives null until a row with this name is bound, so it is polled.
        waitFor(() -> row(events.getView(), R.id.recyclerView, R.id.mEventName, NAME) != null);
        View row = row(events.getView(), R.id.recyclerView, R.id.mEventName, NAME);
        assertEquals("Society ground", text(row, R.id.mEventVenue));
        assertEquals("02-10-30 08:00 AM - 02-10-30 05:30 PM", text(row, R.id.mEventTime));
        assertEquals(View.GONE, events.getView().findViewById(R.id.fab).getVisibility());
        row.performClick();
        Intent detail = shadowOf(resident).getNextStartedActivity();
        assertEquals("com.android.suncity.ResidentUser.Event.NewEvent.Event.Activity.UserEventDetailActivity",
                detail.getComponent().getClassName());
        // The detail screen gets the event id as a string.
        assertEquals(String.valueOf(event.getInt("id")), detail.getStringExtra("event_id"));
    }

    @Test
    public void eventWithoutShareChoiceIsRefused() throws Exception {
        signIn("admin@example.com");
        Activity form = openForm();
        fillForm(form);

        form.findViewById(R.id.mEventSubmit).performClick();
        settle();

        assertEquals("Please Select Any One Share With Options", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.where("events", "event_name", NAME).isEmpty());
    }

    @Test
    public void eventWithTheIndividualPickerCancelledIsRefused() throws Exception {
        signIn("admin@example.com");
        Activity form = openForm();
        fillForm(form);
        // Opening the individual picker and closing it without a choice leaves no share option
        // set, so submit is refused the same way as with none clicked.
        form.findViewById(R.id.mEventIndividualShare).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mIndividualClose).performClick();
        settle();

        form.findViewById(R.id.mEventSubmit).performClick();
        settle();

        assertEquals("Please Select Any One Share With Options", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.where("events", "event_name", NAME).isEmpty());
    }

    @Test
    public void eventSharedWithAGroupCarriesThatGroup() throws Exception {
        signIn("admin@example.com");
        Activity form = openForm();
        // The group choices come from the usergroups request; waiting for it makes sure the group
        // dialog has entries.
        waitForCall("GET", "/usergroups\\.json");
        settle();
        fillForm(form);
        form.findViewById(R.id.mEventGroupShare).performClick();
        settle();
        ListView groups = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks position 1, the second entry, which the asserts below expect to carry group id 2
        // both in the POST body and in the stored event.
        groups.performItemClick(null, 1, 1);

        form.findViewById(R.id.mEventSubmit).performClick();
        BackendServer.Call post = waitForCall("POST", "/events\\.json");
        assertEquals("2", post.body.getString("group_id"));
        assertEquals(2, backend.store.first("events", "event_name", NAME).getInt("group_id"));
    }

    @Test
    public void pastEventsShowOnThePastTab() throws Exception {
        signIn("resident@example.com");
        MySocietyActivity resident = residentTab("Events");
        EventsFragment events = addedPage(resident, EventsFragment.class);
        // The first tab lists upcoming events; with the seeded data only Diwali Celebration shows
        // there.
        waitFor(() -> row(events.getView(), R.id.recyclerView, R.id.mEventName, "Diwali Celebration") != null);
        assertEquals(1, rows(events.getView(), R.id.recyclerView).size());

        com.google.android.material.tabs.TabLayout tabs = events.getView().findViewById(R.id.tab_layout);
        // Tab index 1 is the past tab; its rows replace the upcoming ones in the same
        // RecyclerView, and only Holi Party is listed.
        tabs.getTabAt(1).select();
        waitFor(() -> row(events.getView(), R.id.recyclerView, R.id.mEventName, "Holi Party") != null);
        assertNotNull(row(events.getView(), R.id.recyclerView, R.id.mEventName, "Holi Party"));
        assertEquals(1, rows(events.getView(), R.id.recyclerView).size());
    }
}
