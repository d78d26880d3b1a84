/*
 * Covers the personal-detail edit screen and its outcomes. A valid change is PUT to /api/users
 * with the session token in the query; the screen then finishes and starts the account screen, and
 * the legacy home page reads the new name back from the server. An empty first name is refused
 * with a toast and no PUT is recorded. An email held by another user returns the server's message
 * and leaves the record unchanged. A changed mobile number shows an OTP fragment, and pressing
 * back from it leaves for the account screen.
 */
package com.android.suncity.profile;

import android.content.Intent;
import android.widget.EditText;

import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.BottomTab.Account.activity.EditPersonalDetailActivity;
import com.android.suncity.Home.activity.HomeActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.otp.fragment.OtpFragment;
import com.suncity.android.R;
import com.suncity.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The edit screen PUTs the changed details with the token; refused edits stay on the screen. */
public class EditDetailsTest extends ProfileTest {

    /**
     * The intent carries no extras, so every test starts from the signed-in user's current
     * details.
     */
    private EditPersonalDetailActivity openEditScreen() {
        // The account screen's edit icon opens it with a plain intent.
        return Robolectric.buildActivity(EditPersonalDetailActivity.class,
                new Intent(context(), EditPersonalDetailActivity.class)).setup().get();
    }

    @Test
    public void aChangedNameReachesTheServerAndShowsAgain() {
        SessionManager session = signIn("resident@example.com");
        EditPersonalDetailActivity activity = openEditScreen();
        assertEquals("Asha", ((EditText) activity.findViewById(R.id.editTextFirstName)).getText().toString());

        ((EditText) activity.findViewById(R.id.editTextFirstName)).setText("Anita");
        ((EditText) activity.findViewById(R.id.editTextLastName)).setText("Menon");
        activity.findViewById(R.id.textViewSubmit).performClick();

        BackendServer.Call put = waitForCall("PUT", "/api/users");
        assertEquals(session.getToken(), put.query.get("token"));
        // Finishing comes after the server answers, so it is polled; only then is the started
        // account screen read from the shadow.
        waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAccountNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Anita", backend.store.find("users", 1).optString("firstname"));
        assertEquals("Menon", backend.store.find("users", 1).optString("lastname"));

        // The personal info tab of the legacy account page loads the details again from the server
        // (opened as a visitor who is not signed in, so the page stays on the tab).
        HomeActivity home = openLegacyAsVisitor(session, R.string.account_clicked);
        // The first-name view may not exist until the account tab is built, so the poll checks for
        // null before comparing the text.
        waitFor(() -> home.findViewById(R.id.mTextFirstName) != null
                && "Anita".equals(text(home, R.id.mTextFirstName)));
        assertEquals("Menon", text(home, R.id.mTextLastName));
    }

    @Test
    public void anEmptyFirstNameIsRefusedBeforeAnythingIsSent() {
        signIn("resident@example.com");
        EditPersonalDetailActivity activity = openEditScreen();

        ((EditText) activity.findViewById(R.id.editTextFirstName)).setText("");
        activity.findViewById(R.id.textViewSubmit).performClick();
        // settle runs pending work first, so any PUT the tap would have caused is already recorded
        // before the list is scanned.
        settle();

        assertEquals("Please Enter First Name", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The recorded calls are scanned while holding the backend's lock, so the loop reads the
        // list without it changing underneath.
        synchronized (backend) {
            for (BackendServer.Call call : backend.calls) {
                assertFalse(call.method.equals("PUT"));
            }
        }
        // The stored first name is still the seeded "Asha".
        assertEquals("Asha", backend.store.find("users", 1).optString("firstname"));
    }

    @Test
    public void anEmailTakenByAnotherUserIsRefusedWithTheServersMessage() {
        signIn("resident@example.com");
        EditPersonalDetailActivity activity = openEditScreen();

        ((EditText) activity.findViewById(R.id.editTextEmailAddress)).setText("admin@example.com");
        activity.findViewById(R.id.textViewSubmit).performClick();

        waitForCall("PUT", "/api/users");
        // The toast text is the server's error message, and the screen stays open so the user can
        // correct the email.
        waitFor(() -> "Email has already been taken".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The stored email is unchanged because the server refused the edit.
        assertEquals("resident@example.com", backend.store.find("users", 1).optString("email"));
    }

    @Test
    public void backFromTheOtpScreenLeavesForTheAccount() {
        signIn("resident@example.com");
        EditPersonalDetailActivity activity = openEditScreen();

        ((EditText) activity.findViewById(R.id.editTextMobileNumber)).setText("9876501234");
        activity.findViewById(R.id.textViewSubmit).performClick();
        waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.personalInfoEditContainer) instanceof OtpFragment);

        // Back from the OTP step finishes the whole edit activity and starts the account screen,
        // rather than only popping the fragment.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MyAccountNewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
