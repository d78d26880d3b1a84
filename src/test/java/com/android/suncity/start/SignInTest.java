/*
 * Hosts LoginFragment in a plain activity using the index layout's container, types credentials
 * and clicks login, then checks SessionManager, the backend's call log and toasts. A successful
 * sign-in is followed by an account request carrying the new token and a role request. After
 * those, the session holds society, flat and approval, and PermissionManager reports society
 * access. Refusals are checked for a wrong password through the server's message, and for an empty
 * password or email through local string resources. The empty-password case also proves no request
 * reached the backend.
 */
package com.android.suncity.start;

import androidx.appcompat.app.AppCompatActivity;

import com.android.suncity.core.session.SessionManager;
import com.android.suncity.login.LoginFragment;
import com.android.suncity.modules.PermissionManager;
import com.suncity.android.R;
import com.android.suncity.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sign in with email and password; wrong and missing credentials are refused with a message. */
public class SignInTest extends AppTest {

    @Test
    public void seededUserSignsInAndLoadsAccountAndRoles() {
        AppCompatActivity host = openSignIn();
        type(host, R.id.mEditTextEmail, "resident@example.com");
        type(host, R.id.mEditTextPassword, "resident123");
        host.findViewById(R.id.mTextViewLogin).performClick();

        // A fresh SessionManager reads back what the fragment stored, so it sees values saved
        // after the click.
        SessionManager session = new SessionManager(context());
        waitFor(() -> "token-resident-1".equals(session.getToken()));
        assertEquals("resident@example.com", session.getEmail());
        assertEquals("resident123", session.getPassword());
        assertEquals("1", session.getUserId());

        // The account request must carry the sign-in token as a query parameter, which ties it to
        // the sign-in that came first.
        assertEquals("token-resident-1", waitForCall("GET", "/api/users/account").query.get("token"));
        waitFor(() -> "1".equals(session.getSocietyId()));
        assertEquals("A/101-Suncity Residency", session.getFlatName());
        assertTrue(session.isApproved());
        // The path is matched as a pattern, hence the escaped dot.
        waitForCall("GET", "/admin/get_role\\.json");
        waitFor(() -> PermissionManager.societyAccess);
    }

    @Test
    public void wrongPasswordIsRefusedWithAMessage() {
        AppCompatActivity host = openSignIn();
        type(host, R.id.mEditTextEmail, "resident@example.com");
        type(host, R.id.mEditTextPassword, "not-the-password");
        host.findViewById(R.id.mTextViewLogin).performClick();

        waitFor(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        // An empty token means nothing was stored for the refused attempt.
        assertEquals("", new SessionManager(context()).getToken());
    }

    @Test
    public void emptyPasswordIsRefusedWithAMessage() {
        AppCompatActivity host = openSignIn();
        type(host, R.id.mEditTextEmail, "resident@example.com");
        host.findViewById(R.id.mTextViewLogin).performClick();
        settle();

        assertEquals(host.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        // The call list is read under the backend's monitor, as StartFlowTest also does. An empty
        // list shows the empty password was refused before any request.
        synchronized (backend) {
            assertTrue(backend.calls.isEmpty());
        }
    }

    @Test
    public void emptyEmailIsRefusedWithAMessage() {
        AppCompatActivity host = openSignIn();
        type(host, R.id.mEditTextPassword, "resident123");
        host.findViewById(R.id.mTextViewLogin).performClick();
        settle();

        assertEquals(host.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
    }

    private AppCompatActivity openSignIn() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // activity_index supplies the R.id.container that the fragment is added to.
        host.setContentView(R.layout.activity_index);
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, new LoginFragment()).commitNow();
        return host;
    }
}
