/*
 * Drives the family section of the account screen. Setup signs in, waits until the account cache
 * holds one account, then opens project details and then family details. Each click is followed by
 * idling the main looper so the fragment transaction commits before the next lookup. Family
 * members and servants share one form dialog tagged "FamilyDetailFragment"; tapping a row's action
 * opens a list where item 0 edits and item 1 deletes. General details use a dialog tagged
 * "GeneralDetailFragment" and a separate edit button. Each change is checked three ways: the call
 * seen by the backend, the rows on screen, and the records stored for id_user 1.
 */
package com.android.suncity.profile;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.family.ui.AccountMembersFragment;
import com.android.suncity.family.ui.FamilyDetailFragment;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Family members, servants and general details are added, edited and deleted. */
public class FamilyDetailsTest extends ProfileTest {

    /**
     * The account screen is set in setup, before each test; back navigation is tested on it.
     */
    private MyAccountNewActivity activity;
    /**
     * The fragment found in crmContainer after both clicks. The row containers and dialogs are
     * looked up through it.
     */
    private FamilyDetailFragment screen;

    /** The account screen, its project details, then their family details. */
    @Before
    public void openFamilyDetails() {
        signIn("resident@example.com");
        Intent intent = new Intent(context(), MyAccountNewActivity.class);
        activity = Robolectric.buildActivity(MyAccountNewActivity.class, intent).setup().get();
        // The account screen reloads the account (with its family, servants and general details).
        waitFor(() -> SessionCache.getInstance().getAccountData().size() == 1);
        activity.findViewById(R.id.projectDetailsTXT).performClick();
        // Idling after each click commits the fragment change, so the next view or fragment lookup
        // finds the new page.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.mTextViewFamilyDetails).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen = (FamilyDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.crmContainer);
        // When the family details are opened from the account screen, the Skip button is hidden.
        assertEquals(View.GONE, screen.getView().findViewById(R.id.mButtonFamilyDetailSkip).getVisibility());
    }

    @Test
    public void backReturnsToTheProjectDetails() {
        // Back pops the family page and returns to AccountMembersFragment. The family-details
        // entry is visible again and the add-society layout stays hidden.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.crmContainer) instanceof AccountMembersFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mTextViewFamilyDetails).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mLinearLayoutAddSociety).getVisibility());
    }

    /**
     * Idles first so the dialog's show transaction has committed, then finds the dialog by tag in
     * the family fragment's child manager. It returns the window's decor view so the form fields
     * can be found on it. An unknown tag makes the cast or the getDialog call fail.
     */
    private View dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = screen.getChildFragmentManager().findFragmentByTag(tag);
        return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
    }

    private ViewGroup rows(int id) {
        return screen.getView().findViewById(id);
    }

    /**
     * Reads the name text of the row at this index in the container.
     */
    private static String rowName(ViewGroup rows, int index) {
        return text(rows.getChildAt(index), R.id.mTextViewFamilyDetailRowName);
    }

    /**
     * Taps the action view of the row at this index, then picks item `action` from the list dialog
     * that opens. The tests use 0 to edit and 1 to delete.
     */
    private void openRowAction(ViewGroup rows, int index, int rowId, int action) {
        rows.getChildAt(index).findViewById(rowId).performClick();
        tapItem(ShadowDialog.getLatestDialog(), action);
    }

    /**
     * Records in the collection owned by user 1. The tests take index 1 as the newly added record,
     * relying on stored order following insertion.
     */
    private List<JSONObject> stored(String collection) {
        return backend.store.where(collection, "id_user", 1);
    }

    @Test
    public void aFamilyMemberIsAddedEditedAndDeleted() {
        ViewGroup family = rows(R.id.mFamilyDetailContainer);
        // The seeded account starts with one family member, "Ravi Rao", so a new member becomes
        // the second row.
        assertEquals(1, family.getChildCount());
        assertEquals("Ravi Rao", rowName(family, 0));

        screen.getView().findViewById(R.id.mLLFamilyDetailAdd).performClick();
        View form = dialog("FamilyDetailFragment");
        type(form, R.id.mEditTextFamilyMemberName, "Kiran Rao");
        type(form, R.id.mEditTextFamilyMemberRelationship, "Son");
        type(form, R.id.mEditTextFamilyMemberNumber, "9876533333");
        // Spinner positions, not values, are chosen here. Gender position 1 and marital position 2
        // are stored as "M" and "N", as the assertions below check.
        select((Spinner) form.findViewById(R.id.mSpinnerFamilyMemberGender), 1);
        select((Spinner) form.findViewById(R.id.mSpinnerFamilyMemberMaritalStatus), 2);
        form.findViewById(R.id.mButtonAddAddress).performClick();

        waitForCall("POST", "/user_families\\.json");
        // The new row is added only after the POST is answered, so the row count is polled.
        waitFor(() -> family.getChildCount() == 2);
        assertEquals("Kiran Rao", rowName(family, 1));
        assertEquals(2, stored("user_families").size());
        JSONObject added = stored("user_families").get(1);
        assertEquals("M", added.optString("gender"));
        assertEquals("N", added.optString("married"));

        // Item 0 of the row's list opens the same form dialog, filled with the member's current
        // values.
        openRowAction(family, 1, R.id.mLLFamilyMemberAdd, 0);
        View edit = dialog("FamilyDetailFragment");
        assertEquals("Kiran Rao", text(edit, R.id.mEditTextFamilyMemberName));
        type(edit, R.id.mEditTextFamilyMemberName, "Kiran A. Rao");
        edit.findViewById(R.id.mButtonAddAddress).performClick();

        // The PUT and DELETE paths are built from the new record's id, with the dot escaped for
        // the regex match.
        waitForCall("PUT", "/user_families/" + added.optInt("id") + "\\.json");
        waitFor(() -> "Kiran A. Rao".equals(rowName(family, 1)));
        assertEquals("Kiran A. Rao", backend.store.find("user_families", added.optInt("id")).optString("name"));

        // Item 1 deletes the member. The row disappears only after the DELETE is answered, leaving
        // the seeded member alone.
        openRowAction(family, 1, R.id.mLLFamilyMemberAdd, 1);
        waitForCall("DELETE", "/user_families/" + added.optInt("id") + "\\.json");
        waitFor(() -> family.getChildCount() == 1);
        assertEquals("Ravi Rao", rowName(family, 0));
        assertEquals(1, stored("user_families").size());
    }

    @Test
    public void aServantIsAddedEditedAndDeleted() {
        ViewGroup servants = rows(R.id.mServantDetailContainer);
        // The seeded account starts with one servant, "Sunita".
        assertEquals("Sunita", rowName(servants, 0));

        screen.getView().findViewById(R.id.mLLServantDetailAdd).performClick();
        View form = dialog("FamilyDetailFragment");
        type(form, R.id.mEditTextFamilyMemberName, "Ramesh");
        type(form, R.id.mEditTextFamilyMemberNumber, "9876544444");
        select((Spinner) form.findViewById(R.id.mSpinnerFamilyMemberGender), 1);
        select((Spinner) form.findViewById(R.id.mSpinnerFamilyMemberMaritalStatus), 1);
        form.findViewById(R.id.mButtonAddAddress).performClick();

        waitForCall("POST", "/user_servants\\.json");
        waitFor(() -> servants.getChildCount() == 2);
        assertEquals("Ramesh", rowName(servants, 1));
        // The servant's number is stored under "mobile", the field the edit below changes.
        JSONObject added = stored("user_servants").get(1);
        assertEquals("9876544444", added.optString("mobile"));

        openRowAction(servants, 1, R.id.mLLFamilyServantAdd, 0);
        View edit = dialog("FamilyDetailFragment");
        type(edit, R.id.mEditTextFamilyMemberNumber, "9876555555");
        edit.findViewById(R.id.mButtonAddAddress).performClick();

        waitForCall("PUT", "/user_servants/" + added.optInt("id") + "\\.json");
        // The edit shows in the row's contact text once the PUT is answered, so that text is
        // polled.
        waitFor(() -> "9876555555".equals(text(servants.getChildAt(1), R.id.mTextViewFamilyDetailRowContact)));
        assertEquals("9876555555", backend.store.find("user_servants", added.optInt("id")).optString("mobile"));

        openRowAction(servants, 1, R.id.mLLFamilyServantAdd, 1);
        waitForCall("DELETE", "/user_servants/" + added.optInt("id") + "\\.json");
        waitFor(() -> servants.getChildCount() == 1);
        assertEquals(1, stored("user_servants").size());
    }

    @Test
    public void generalDetailsAreAddedAndEdited() {
        ViewGroup general = rows(R.id.mGeneralDetailContainer);
        // The seeded account has no general details, so the first save is a POST and adds the
        // first row.
        assertEquals(0, general.getChildCount());

        screen.getView().findViewById(R.id.mLLGeneralDetailAdd).performClick();
        View form = dialog("GeneralDetailFragment");
        type(form, R.id.mEditTextGeneralDocName, "Dr. Kulkarni");
        type(form, R.id.mEditTextGeneralDocNumber, "9876566666");
        type(form, R.id.mEditTextGeneralEmergencyPersonName, "Ravi Rao");
        type(form, R.id.mEditTextGeneralEmergencyNumber, "9876511111");
        // Pets position 1 is stored as 1, while vehicle position 2 is stored as 4, so the vehicle
        // field does not store the spinner position itself.
        select((Spinner) form.findViewById(R.id.mSpinnerGeneralDetailPets), 1);
        select((Spinner) form.findViewById(R.id.mSpinnerGeneralDetailVehicle), 2);
        type(form, R.id.mEditTextGeneralVehicleNumber, "MH12AB1234");
        form.findViewById(R.id.mButtonAddAddress).performClick();

        waitForCall("POST", "/user_general_details\\.json");
        waitFor(() -> general.getChildCount() == 1);
        assertEquals("Dr. Kulkarni", text(general.getChildAt(0), R.id.mTextViewGeneralDetailRowName));
        JSONObject saved = stored("user_general_details").get(0);
        assertEquals(4, saved.optInt("vehicle"));
        assertEquals(1, saved.optInt("pets"));
        // The edit button is visible once a general detail exists.
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.mLLGeneralDetailEdit).getVisibility());

        screen.getView().findViewById(R.id.mLLGeneralDetailEdit).performClick();
        View edit = dialog("GeneralDetailFragment");
        assertEquals("Dr. Kulkarni", text(edit, R.id.mEditTextGeneralDocName));
        type(edit, R.id.mEditTextGeneralDocName, "Dr. Joshi");
        edit.findViewById(R.id.mButtonAddAddress).performClick();

        waitForCall("PUT", "/user_general_details/" + saved.optInt("id") + "\\.json");
        // After the edit there is still exactly one row, so the PUT updates the record instead of
        // adding another.
        waitFor(() -> general.getChildCount() == 1
                && "Dr. Joshi".equals(text(general.getChildAt(0), R.id.mTextViewGeneralDetailRowName)));
        assertEquals("Dr. Joshi", backend.store.find("user_general_details", saved.optInt("id")).optString("doc_name"));
        // The vehicle number typed when adding survives an edit that changed only the doctor's
        // name.
        assertTrue(backend.store.find("user_general_details", saved.optInt("id")).optString("veh_reg_number").equals("MH12AB1234"));
    }
}
