/*
 * A single test checks the members directory, reached from the account screen. It signs in, loads
 * roles, turns on the static directory flag, opens MyAccountNewActivity and taps the directory
 * entry. It then checks the fragment that appears, the toolbar title, the request's query
 * parameters and the five rows built from the reply. The @After hook resets the flag so it does
 * not leak into later tests in the same JVM.
 */
package com.android.suncity.profile;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.family.ui.MembersDirectoryFragment;
import com.android.suncity.modules.ModuleManager;
import com.suncity.android.R;
import com.suncity.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The members directory lists the society's approved members with their flats. */
public class MembersDirectoryTest extends ProfileTest {

    @After
    public void forgetModules() {
        // A static field keeps its value across tests, so it has to be reset by hand.
        ModuleManager.directoryEnabled = false;
    }

    @Test
    public void theDirectoryListsTheSocietysApprovedMembers() throws Exception {
        SessionManager session = signIn("resident@example.com");
        loadRoles(session.getToken(), true);
        // The society's modules, as the home screen applies them, include the directory.
        ModuleManager.directoryEnabled = true;
        MyAccountNewActivity activity = Robolectric.buildActivity(MyAccountNewActivity.class,
                new Intent(context(), MyAccountNewActivity.class)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.memberDIRLYT).getVisibility());

        activity.findViewById(R.id.mTxtMemberDirectory).performClick();
        // Runs the fragment transaction that the click posted to the main looper. Without this,
        // the container would still hold the old fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.crmContainer) instanceof MembersDirectoryFragment);
        assertEquals("MEMBERS DIRECTORY", text(activity, R.id.toolbarTitleTXT));

        // The path is a regular expression: "/+" accepts one or more leading slashes and "\\."
        // matches a literal dot.
        BackendServer.Call call = waitForCall("GET", "/+approved_user_societies\\.json");
        assertEquals("1", call.query.get("society_id"));
        // The request must carry the session's own token as a query parameter.
        assertEquals(session.getToken(), call.query.get("token"));
        ListView list = activity.findViewById(R.id.listView);
        // Five rows are expected even though three members share one flat, so rows are not merged
        // by flat.
        waitFor(() -> list.getAdapter().getCount() == 5);

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so rows
            // outside the visible area are read without laying out the list.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.mTextDirectoryName) + " " + text(row, R.id.mTextNumber));
        }
        // Passing the whole list as the message prints every row on failure. contains() makes the
        // checks independent of row order.
        assertTrue(rows.toString(), rows.contains("Asha Rao A/101"));
        assertTrue(rows.toString(), rows.contains("Vikram Shah B/201"));
        assertTrue(rows.toString(), rows.contains("Meera Iyer A/102"));
        assertTrue(rows.toString(), rows.contains("Kiran Desai B/201"));
        assertTrue(rows.toString(), rows.contains("Nisha Joshi B/201"));
    }
}
