/*
 * Fetches the tenant's flats from /user_flats.json with the session token and parses them with
 * Gson into UserFlat objects. It opens the flat detail screen with that list and position 0 as
 * extras. It then checks the society, block, flat, city, pin code and address fields, the visible
 * intercom section and the checked tenant radio button, and that Close finishes the screen.
 */
package com.android.suncity.profile;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.android.suncity.BottomTab.Account.activity.MySocietyDetailActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.userSocietyFlat.UserFlat;
import com.android.suncity.model.userSocietyFlat.UserFlats;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One flat's details, opened from the account's flat list with the list and the position. */
public class FlatDetailTest extends ProfileTest {

    @Test
    public void theFlatScreenShowsTheChosenFlatOfTheSociety() throws Exception {
        SessionManager session = signIn("tenant@example.com");
        // The flats come from the server's JSON, parsed into the same UserFlats model, so the
        // screen gets the list it would be given in the app.
        ArrayList<UserFlat> flats = new Gson().fromJson(get("/user_flats.json", session.getToken()).toString(),
                UserFlats.class).getUserFlats();
        Intent intent = new Intent(context(), MySocietyDetailActivity.class);
        intent.putParcelableArrayListExtra("userSocietyArrayList", flats);
        // The position selects which flat in the list is shown; 0 is the first flat returned.
        intent.putExtra("position", 0);

        MySocietyDetailActivity activity = Robolectric.buildActivity(MySocietyDetailActivity.class, intent).setup().get();

        assertEquals("Suncity Residency", text(activity, R.id.mEditTextSocietyName));
        assertEquals("A", text(activity, R.id.mEditTextSocietyBlock));
        assertEquals("102", text(activity, R.id.mEditTextSocietyFlatNumber));
        assertEquals("Pune", text(activity, R.id.mEditTextSocietyCity));
        assertEquals("411001", text(activity, R.id.mEditTextSocietyPinCode));
        assertEquals("12 Lake Road", text(activity, R.id.mEditTextSocietyAddress1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mLinearLayoutIntercome).getVisibility());
        // The flat belongs to a tenant account, so the tenant radio button is checked.
        assertTrue(((RadioButton) activity.findViewById(R.id.mRadioTenant)).isChecked());

        // Close finishes the screen without starting another one.
        activity.findViewById(R.id.mButtonSocietyDetailClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
