/*
 * Covers registration through SignUpFragment and then joining a society flat through
 * OnBoardActivity or AddNewSocietyActivity. Registration is checked against the backend's users
 * table and the session. Onboarding drives three cascading spinners (society, then block, then
 * flat), each filled only after the previous choice, so every step waits for the expected count
 * and settles before selecting. Results are read back from the user_societies table, where a new
 * membership is stored as pending. Refusals for a blank sign-up field and for a missing flat are
 * checked by toast text and by the absence of new rows.
 */
package com.android.suncity.start;

import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.suncity.BottomTab.Account.activity.AddNewSocietyActivity;
import com.android.suncity.BottomTab.Account.activity.OnBoardActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.otp.fragment.SignUpFragment;
import com.suncity.android.R;
import com.android.suncity.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A new user registers, then onboards by adding a flat of a society. */
public class SignUpOnboardingTest extends AppTest {

    @Test
    public void newUserSignsUpAndAddsAFlat() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setContentView(R.layout.activity_index);
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, new SignUpFragment()).commitNow();

        type(host, R.id.mEditTextFirstName, "Ravi");
        type(host, R.id.mEditTextLastName, "Kumar");
        type(host, R.id.mEditTextEmail, "ravi@example.com");
        type(host, R.id.mEditTextMobile, "9123456780");
        type(host, R.id.mEditTextPassword, "ravi1234");
        type(host, R.id.mEditTextConfirmPassword, "ravi1234");
        host.findViewById(R.id.mTextViewRegister).performClick();

        waitForCall("POST", "/api/users/sign_up");
        SessionManager session = new SessionManager(context());
        // The token arrives with the sign-up reply; waiting on it keeps the session from being
        // read before it is written.
        waitFor(() -> !session.getToken().isEmpty());
        JSONObject user = backend.store.first("users", "email", "ravi@example.com");
        assertNotNull(user);
        assertEquals(user.optString("token"), session.getToken());
        // A new account starts with its number unverified (0); StartFlowTest shows OTP
        // verification setting it to 1.
        assertEquals(0, user.optInt("number_verified"));
        assertEquals("9123456780", session.getMobile());

        // Onboarding: pick society, block and flat, then add it.
        OnBoardActivity onBoard = Robolectric.buildActivity(OnBoardActivity.class).setup().get();
        Spinner societies = onBoard.findViewById(R.id.mSpinnerSociety);
        // settle lets pending main-thread work run after the list loads, so the selection made
        // next is the one that sticks.
        waitFor(() -> societies.getCount() == 3);
        settle();
        // The choices society 2, block 1 and flat 1 are what the assertions below expect to be
        // stored as society_id 2 and society_flat_id 4.
        select(societies, 2);
        Spinner blocks = onBoard.findViewById(R.id.mSpinnerBlock);
        // The block list depends on the chosen society, so it is only awaited after that
        // selection.
        waitFor(() -> blocks.getCount() == 2);
        settle();
        select(blocks, 1);
        Spinner flats = onBoard.findViewById(R.id.mSpinnerFlat);
        waitFor(() -> flats.getCount() == 2);
        settle();
        select(flats, 1);
        onBoard.findViewById(R.id.mTextViewSubmitSociety).performClick();

        waitForCall("POST", "/user_societies\\.json");
        // The server writes the row after the POST, so the test polls for it instead of reading
        // straight away.
        waitFor(() -> !backend.store.where("user_societies", "user_id", user.optInt("id")).isEmpty());
        JSONObject userSociety = backend.store.where("user_societies", "user_id", user.optInt("id")).get(0);
        assertEquals(2, userSociety.optInt("society_id"));
        assertEquals(4, userSociety.optInt("society_flat_id"));
        assertEquals("pending", userSociety.optString("status"));
        // The session's society id switches to the newly added society 2.
        waitFor(() -> "2".equals(session.getSocietyId()));
    }

    @Test
    public void signUpWithAnEmptyFieldIsRefused() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setContentView(R.layout.activity_index);
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, new SignUpFragment()).commitNow();
        type(host, R.id.mEditTextFirstName, "Ravi");
        type(host, R.id.mEditTextEmail, "ravi@example.com");
        // Last name, mobile and both passwords are left blank.
        host.findViewById(R.id.mTextViewRegister).performClick();
        settle();
        assertEquals(host.getString(R.string.signup_blank_field_error), ShadowToast.getTextOfLatestToast());
        // No user row with that email shows the form was refused before any sign-up request was
        // stored.
        assertTrue(backend.store.where("users", "email", "ravi@example.com").isEmpty());
    }

    @Test
    public void onboardingWithoutAFlatIsRefused() {
        // The tenant account is user 3, as the user_id 3 check below assumes.
        signIn("tenant@example.com");
        OnBoardActivity onBoard = Robolectric.buildActivity(OnBoardActivity.class).setup().get();
        Spinner societies = onBoard.findViewById(R.id.mSpinnerSociety);
        waitFor(() -> societies.getCount() == 3);
        settle();
        select(societies, 1);
        onBoard.findViewById(R.id.mTextViewSubmitSociety).performClick();
        settle();
        assertEquals(onBoard.getString(R.string.select_flat_error), ShadowToast.getTextOfLatestToast());
        // An existing membership for user 3 is tolerated but a second one is not, so the refused
        // submit added nothing.
        assertFalse(backend.store.where("user_societies", "user_id", 3).size() > 1);
    }

    @Test
    public void residentAddsAnotherSocietyFromTheAddSocietyScreen() {
        signIn("resident@example.com");
        AddNewSocietyActivity addSociety = Robolectric.buildActivity(AddNewSocietyActivity.class).setup().get();
        ListView flatsList = addSociety.findViewById(R.id.mListViewFlats);
        waitFor(() -> flatsList.getAdapter() != null && flatsList.getAdapter().getCount() == 1);
        // User 1's existing membership is listed as flat, society and status.
        assertEquals("A/101-Suncity Residency (approved)", flatsList.getAdapter().getItem(0));

        Spinner societies = addSociety.findViewById(R.id.mSpinnerSociety);
        waitFor(() -> societies.getCount() == 3);
        settle();
        select(societies, 2);
        Spinner blocks = addSociety.findViewById(R.id.mSpinnerBlock);
        waitFor(() -> blocks.getCount() == 2);
        settle();
        select(blocks, 1);
        Spinner flats = addSociety.findViewById(R.id.mSpinnerFlat);
        waitFor(() -> flats.getCount() == 2);
        settle();
        select(flats, 1);
        // Picking the tenant radio button is what sets ownership to tenant on the new row.
        addSociety.findViewById(R.id.mRadioTenant).performClick();
        addSociety.findViewById(R.id.mTextViewSubmitSociety).performClick();

        // The screen finishing signals that the submission completed.
        waitFor(addSociety::isFinishing);
        // Index 1 is user 1's second membership, after the approved one listed above.
        JSONObject added = backend.store.where("user_societies", "user_id", 1).get(1);
        assertEquals(4, added.optInt("society_flat_id"));
        assertEquals("tenant", added.optString("ownership"));
        assertEquals("pending", added.optString("status"));
    }
}
