/*
 * Exercises the app from SplashActivity onward by following the intents each activity starts:
 * Robolectric records each start, and the test builds the next activity from that intent. Without
 * a stored token the splash opens IndexActivity for sign-in; with one it opens CRMActivity, and
 * only once even though the account is fetched three times. An unverified number is routed to the
 * OTP screen instead. Longer flows chain sign-up, OTP verification and onboarding, and a password
 * change followed by signing in with the old and then the new password. The private helpers open
 * sign-in, type credentials and poll for the next started activity.
 */
package com.android.suncity.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.BottomTab.Account.activity.OnBoardActivity;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.Home.activity.IndexActivity;
import com.android.suncity.SignUp.activity.ChangePasswordActivity;
import com.android.suncity.Splash.SplashActivity;
import com.android.suncity.core.session.SessionManager;
import com.suncity.android.R;
import com.android.suncity.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher: splash, sign in, sign up, OTP, onboarding, password. */
public class StartFlowTest extends AppTest {

    @Test
    public void launcherWithoutTokenLandsOnSignIn() {
        IndexActivity index = openSignInFromLauncher();
        assertNotNull(index.findViewById(R.id.mTextViewLogin));
        assertNotNull(index.findViewById(R.id.mEditTextEmail));
    }

    @Test
    public void seededUserSignsInAndReachesHome() {
        IndexActivity index = openSignInFromLauncher();
        signInWith(index, "resident@example.com", "resident123");

        // The seeded resident already has society 1, so sign-in goes straight to CRMActivity
        // rather than onboarding.
        assertEquals(CRMActivity.class.getName(), waitForNextActivity(index).getComponent().getClassName());
        SessionManager session = new SessionManager(context());
        assertEquals("token-resident-1", session.getToken());
        assertEquals("1", session.getSocietyId());
    }

    @Test
    public void launcherWithTokenGoesHome() {
        signIn("resident@example.com");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(CRMActivity.class.getName(), waitForNextActivity(splash).getComponent().getClassName());
        // Landing home is followed by a role request.
        waitForCall("GET", "/admin/get_role\\.json");
    }

    @Test
    public void launcherWithTokenOpensHomeOnce() {
        signIn("resident@example.com");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the account is asked for on create, on resume and once more when the roles arrive
        waitFor(() -> {
            synchronized (backend) {
                // Account calls are counted under the backend's lock. The third call, triggered by
                // the role reply, is the last point where a further home intent could be raised.
                return backend.calls.stream().filter(call -> call.path.equals("/api/users/account")).count() == 3;
            }
        });
        // settle lets any intent raised by the last reply be queued before counting.
        settle();
        int homes = 0;
        Intent next;
        // Drains every started activity; more than one CRMActivity intent would mean home was
        // opened repeatedly.
        while ((next = shadowOf(splash).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(CRMActivity.class.getName())) homes++;
        }
        assertEquals(1, homes);
    }

    @Test
    public void newUserSignsUpVerifiesByOtpAndOnboards() {
        IndexActivity index = openSignInFromLauncher();
        index.findViewById(R.id.mTextViewSignUp).performClick();
        // Running the main looper completes the switch to the sign-up form before its fields are
        // typed into.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(index, R.id.mEditTextFirstName, "Ravi");
        type(index, R.id.mEditTextLastName, "Kumar");
        type(index, R.id.mEditTextEmail, "ravi@example.com");
        type(index, R.id.mEditTextMobile, "9123456780");
        type(index, R.id.mEditTextPassword, "ravi1234");
        type(index, R.id.mEditTextConfirmPassword, "ravi1234");
        index.findViewById(R.id.mTextViewRegister).performClick();

        // The OTP screen takes over and asks the server for a code.
        com.suncity.backend.BackendServer.Call generate = waitForCall("POST", "/generate_code");
        assertEquals("9123456780", generate.body.optString("mobile"));
        JSONObject user = backend.store.first("users", "email", "ravi@example.com");
        // The code is read from the backend's otps table, keyed by the new user's id.
        String otp = backend.store.first("otps", "user_id", user.optInt("id")).optString("otp");
        // The OTP form replaces sign-up after the generate_code reply, so its field is polled for.
        waitFor(() -> index.findViewById(R.id.mEditTextOTPNumber) != null);
        type(index, R.id.mEditTextOTPNumber, otp);
        index.findViewById(R.id.mTextViewSubmitOTP).performClick();

        // Verified, no society yet: onboarding.
        Intent onBoardIntent = waitForNextActivity(index);
        assertEquals(OnBoardActivity.class.getName(), onBoardIntent.getComponent().getClassName());
        // Verification flips number_verified from 0 to 1.
        assertEquals(1, backend.store.first("users", "email", "ravi@example.com").optInt("number_verified"));

        // Built from the recorded intent so any extras it carries reach the activity.
        OnBoardActivity onBoard = Robolectric.buildActivity(OnBoardActivity.class, onBoardIntent).setup().get();
        Spinner societies = onBoard.findViewById(R.id.mSpinnerSociety);
        waitFor(() -> societies.getCount() == 3);
        settle();
        select(societies, 1);
        Spinner blocks = onBoard.findViewById(R.id.mSpinnerBlock);
        // Society 1 offers three block entries here, while society 2 in SignUpOnboardingTest
        // offers two.
        waitFor(() -> blocks.getCount() == 3);
        settle();
        select(blocks, 2);
        Spinner flats = onBoard.findViewById(R.id.mSpinnerFlat);
        waitFor(() -> flats.getCount() == 2);
        settle();
        select(flats, 1);
        onBoard.findViewById(R.id.mTextViewSubmitSociety).performClick();

        assertEquals(CRMActivity.class.getName(), waitForNextActivity(onBoard).getComponent().getClassName());
        JSONObject added = backend.store.first("user_societies", "user_id", user.optInt("id"));
        // Society 1, block 2 and flat 1 are expected to store flat id 3.
        assertEquals(3, added.optInt("society_flat_id"));
    }

    @Test
    public void passwordChangedThenSignsInWithTheNewOne() throws Exception {
        signIn("resident@example.com");
        // The account screen asks for the OTP, then opens the change-password screen with the number.
        String otp = post("/api/users/forgot_password_otp", new JSONObject().put("request_otp", "1").put("mobile", "9876543210")).getString("otp");
        // The activity takes the number from the mobileno extra; ChangePasswordTest hands the
        // fragment mobileNumber directly.
        Intent intent = new Intent(context(), ChangePasswordActivity.class).putExtra("mobileno", "9876543210");
        ChangePasswordActivity changePassword = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        type(changePassword, R.id.mEditTextOTPNumber, otp);
        type(changePassword, R.id.mEditTextNewPassword, "newsecret1");
        type(changePassword, R.id.mEditTextConfirmPassword, "newsecret1");
        changePassword.findViewById(R.id.mTextViewSubmit).performClick();
        assertEquals(MyAccountNewActivity.class.getName(), waitForNextActivity(changePassword).getComponent().getClassName());

        // Clearing the session makes the splash open sign-in again instead of home.
        new SessionManager(context()).clear();
        IndexActivity index = openSignInFromLauncher();
        signInWith(index, "resident@example.com", "resident123");
        // showedToast matches any toast shown, not only the latest, so the later sign-in cannot
        // mask it.
        waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("Invalid email or password."));
        signInWith(index, "resident@example.com", "newsecret1");
        assertEquals(CRMActivity.class.getName(), waitForNextActivity(index).getComponent().getClassName());
    }

    @Test
    public void launcherSendsAnUnverifiedNumberToTheOtpScreenOnly() throws Exception {
        // User 3 is made unverified and left without a membership, the case the splash must route
        // to OTP.
        backend.store.update("users", 3, new JSONObject().put("number_verified", 0));
        backend.store.delete("user_societies", 3);
        signIn("tenant@example.com");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForNextActivity(splash);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OTPFRAGMENT", next.getStringExtra("FromSplashOtpFragment"));
        settle();
        Intent after;
        // No intent the splash started may be CRMActivity.
        while ((after = shadowOf(splash).getNextStartedActivity()) != null) {
            org.junit.Assert.assertNotEquals(CRMActivity.class.getName(), after.getComponent().getClassName());
        }

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        // The code is requested for user 3's stored number.
        assertEquals("9876500003", waitForCall("POST", "/generate_code").body.optString("mobile"));
        assertNotNull(index.findViewById(R.id.mTextViewSubmitOTP));
    }

    private IndexActivity openSignInFromLauncher() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Read without polling: the test requires the splash to have started IndexActivity during
        // setup.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(IndexActivity.class, next).setup().get();
    }

    private void signInWith(Activity activity, String email, String password) {
        type(activity, R.id.mEditTextEmail, email);
        type(activity, R.id.mEditTextPassword, password);
        activity.findViewById(R.id.mTextViewLogin).performClick();
    }

    private Intent waitForNextActivity(Activity activity) {
        // The one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        // Each poll consumes one recorded intent, and one whose component name ends in
        // GcmIntentService is skipped rather than returned.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && !next[0].getComponent().getClassName().endsWith("GcmIntentService"));
        return next[0];
    }
}
