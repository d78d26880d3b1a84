/*
 * Drives the change-password fragment inside a bare Robolectric host activity against the test
 * backend. Each test signs in, fills the OTP field and both password fields, clicks submit, and
 * checks the backend's stored user, the session or the latest toast. The success path first posts
 * to the forgot-password OTP endpoint to obtain a code. It then requires the new password to reach
 * both the stored user record and SessionManager before signing in with it. The failure paths
 * check two things: a rejected OTP leaves the password unchanged, and mismatched passwords are
 * refused with the mismatch string resource.
 */
package com.android.suncity.start;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.suncity.core.session.SessionManager;
import com.android.suncity.otp.fragment.ChangePasswordFragment;
import com.suncity.android.R;
import com.android.suncity.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The OTP sent for a password change sets the new password, which then signs in. */
public class ChangePasswordTest extends AppTest {

    @Test
    public void passwordChangedWithTheOtpSignsIn() throws Exception {
        SessionManager session = signIn("resident@example.com");
        // What the account screen posts before it opens the change-password screen.
        JSONObject otpReply = post("/api/users/forgot_password_otp", new JSONObject().put("request_otp", "1").put("mobile", "9876543210"));
        // The reply carries the code itself, so the test can type it without reading the backend's
        // otps table.
        String otp = otpReply.getString("otp");

        AppCompatActivity host = openChangePassword("9876543210");
        type(host, R.id.mEditTextOTPNumber, otp);
        type(host, R.id.mEditTextNewPassword, "newsecret1");
        type(host, R.id.mEditTextConfirmPassword, "newsecret1");
        host.findViewById(R.id.mTextViewSubmit).performClick();

        // The change lands after the click returns, so both the backend record and then the
        // locally saved password are polled rather than asserted at once.
        waitFor(() -> "newsecret1".equals(backend.store.find("users", 1).optString("password")));
        waitFor(() -> "newsecret1".equals(session.getPassword()));

        JSONObject signIn = post("/api/users/sign_in", new JSONObject().put("user",
                new JSONObject().put("email", "resident@example.com").put("password", "newsecret1")));
        // The token naming resident 1 shows the new password signs in the same account.
        assertEquals("token-resident-1", signIn.getString("token"));
    }

    @Test
    public void wrongOtpKeepsThePassword() throws Exception {
        signIn("resident@example.com");
        post("/api/users/forgot_password_otp", new JSONObject().put("request_otp", "1").put("mobile", "9876543210"));

        AppCompatActivity host = openChangePassword("9876543210");
        // A code the test expects the backend to reject with the Invalid OTP toast.
        type(host, R.id.mEditTextOTPNumber, "000000x");
        type(host, R.id.mEditTextNewPassword, "newsecret1");
        type(host, R.id.mEditTextConfirmPassword, "newsecret1");
        host.findViewById(R.id.mTextViewSubmit).performClick();

        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // resident123 is the password this user signs in with in SignInTest, so an unchanged value
        // shows the refused OTP never touched the record.
        assertEquals("resident123", backend.store.find("users", 1).optString("password"));
    }

    @Test
    public void mismatchedPasswordsAreRefused() throws Exception {
        signIn("resident@example.com");
        AppCompatActivity host = openChangePassword("9876543210");
        type(host, R.id.mEditTextOTPNumber, "123456");
        type(host, R.id.mEditTextNewPassword, "newsecret1");
        type(host, R.id.mEditTextConfirmPassword, "newsecret2");
        host.findViewById(R.id.mTextViewSubmit).performClick();
        // No OTP was requested here, so the expected toast must come from the fragment comparing
        // the two password fields.
        settle();
        assertEquals(host.getString(R.string.password_mismatch_error), ShadowToast.getTextOfLatestToast());
    }

    /** The fragment as ChangePasswordActivity sets it up: source screen and the mobile number argument. */
    private AppCompatActivity openChangePassword(String mobile) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString("mobileNumber", mobile);
        fragment.setArguments(args);
        // The host's fragment manager is handed to the fragment before it is added, and commitNow
        // attaches it synchronously so its views exist when the caller starts typing.
        fragment.setFragmentManager(host.getSupportFragmentManager());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }
}
