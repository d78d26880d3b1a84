/*
 * Robolectric tests of the contacts chooser, from checking names to the referrals that reach the
 * backend. Before each test a fake contacts provider is registered under the contacts authority
 * and contact reading is granted. Each test signs in and starts the chooser, then waits until the
 * list holds two rows. It then lays the list out so those rows exist as child views, and finds a
 * contact's checkbox by the text it starts with. Tapping Done must produce a POST to the referrals
 * endpoint; the tests then check the posted body, the backend store, and the thank-you dialog or
 * error toast.
 */
package com.android.suncity.docspush;

import android.Manifest;
import android.app.Application;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.android.suncity.CommonFiles.Contact.activity.MainContactListActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.testing.AppTest;
import com.suncity.backend.BackendServer;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts the user picks reach the server as referrals. */
public class ReferContactsTest extends AppTest {

    @Before
    public void phoneWithContacts() {
        // Contact queries made through the contacts authority reach this fake provider; the loaded
        // list is expected to hold exactly two rows from it.
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        // Robolectric's shadow application grants the runtime permission, so READ_CONTACTS checks
        // pass without any prompt.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private MainContactListActivity openScreen() {
        signIn("resident@example.com");
        // setup() takes the activity through create, start and resume, so its views exist and its
        // loading has begun.
        return Robolectric.buildActivity(MainContactListActivity.class).setup().get();
    }

    private ListView loadedList(MainContactListActivity screen) {
        ListView list = screen.findViewById(R.id.lst_contacts_chooser);
        // The wait ends only once an adapter is set and it reports exactly two contacts.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // A ListView makes its row views only when measured and laid out; 1080 by 4000 pixels
        // leaves room for both rows, and contactBox relies on that because it walks only the child
        // views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private CheckBox contactBox(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must be a ViewGroup whose first child is the CheckBox; any other row layout
            // fails here with a ClassCastException.
            CheckBox box = (CheckBox) ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(0);
            // startsWith lets the checkbox text carry more after the name.
            if (box.getText().toString().startsWith(name)) {
                return box;
            }
        }
        // Fails the test with the missing name rather than returning null.
        throw new AssertionError("no contact " + name);
    }

    @Test
    public void chosenContactsReachTheServerAsReferrals() throws Exception {
        MainContactListActivity screen = openScreen();
        Button done = screen.findViewById(R.id.btn_done);
        // Done stays hidden until at least one contact is checked; the check after the boxes are
        // ticked proves it then appears.
        assertEquals(View.GONE, done.getVisibility());

        ListView list = loadedList(screen);
        contactBox(list, "Anita Kale").setChecked(true);
        contactBox(list, "Rohit Nair").setChecked(true);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();

        // The path is a regular expression, so the dot before json is escaped.
        BackendServer.Call call = waitForCall("POST", "/referrals\\.json");
        JSONArray sent = call.body.getJSONArray("referrals");
        assertEquals(2, sent.length());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        // The stored rows are expected in the order the contacts were checked, each with the name
        // and phone from the fake provider.
        List<JSONObject> stored = backend.store.where("referrals", "user_id", 1);
        assertEquals(2, stored.size());
        assertEquals("Anita Kale", stored.get(0).getString("ref_name"));
        assertEquals("9822012345", stored.get(0).getString("ref_phone"));
        assertEquals("Rohit Nair", stored.get(1).getString("ref_name"));
        assertEquals("2026123456", stored.get(1).getString("ref_phone"));

        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button must end the chooser.
        waitFor(screen::isFinishing);
    }

    @Test
    public void uncheckingAContactLeavesItOut() throws Exception {
        MainContactListActivity screen = openScreen();
        ListView list = loadedList(screen);
        contactBox(list, "Anita Kale").setChecked(true);
        contactBox(list, "Rohit Nair").setChecked(true);
        // Anita is checked and then unchecked, so only Rohit may be sent.
        contactBox(list, "Anita Kale").setChecked(false);
        ((Button) screen.findViewById(R.id.btn_done)).performClick();

        BackendServer.Call call = waitForCall("POST", "/referrals\\.json");
        assertEquals(1, call.body.getJSONArray("referrals").length());
        assertEquals("Rohit Nair", call.body.getJSONArray("referrals").getJSONObject(0).getString("ref_name"));
    }

    @Test
    public void aRefusedReferralShowsTheServersMessage() {
        MainContactListActivity screen = openScreen();
        // Swapping in a token the backend rejects makes the POST fail; the server's message must
        // then show as a toast and nothing may be stored.
        new SessionManager(screen).setToken("expired-token");
        ListView list = loadedList(screen);
        contactBox(list, "Anita Kale").setChecked(true);
        ((Button) screen.findViewById(R.id.btn_done)).performClick();

        waitForCall("POST", "/referrals\\.json");
        waitFor(() -> "You need to sign in or sign up before continuing.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.where("referrals", "user_id", 1).isEmpty());
    }
}
