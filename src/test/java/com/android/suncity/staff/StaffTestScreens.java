package com.android.suncity.staff;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.BottomTab.Account.Staff.StaffDetailActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.testing.AppTest;
import com.suncity.android.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Opens the staff screens the way the app does and reads what their lists show. */
abstract class StaffTestScreens extends AppTest {

    /** The account screen (bottom navigation Account) with "My staff" tapped. */
    protected AppCompatActivity openMyStaff() {
        try {
            loadRoles(new SessionManager(context()).getToken(), true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AppCompatActivity account = Robolectric.buildActivity(MyAccountNewActivity.class,
                new Intent(context(), MyAccountNewActivity.class)).setup().get();
        account.findViewById(R.id.myStuffTXT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return account;
    }

    /** From the account screen: "My staff", then the staff member's row; the screen it opens. */
    protected com.android.suncity.BottomTab.Account.Staff.NewStaff.StaffDetailActivity openStaff(String name) {
        return Robolectric.buildActivity(com.android.suncity.BottomTab.Account.Staff.NewStaff.StaffDetailActivity.class,
                staffTapped(name)).setup().get();
    }

    /** From the account screen: "My staff", then the staff member's row; the intent it starts. */
    protected Intent staffTapped(String name) {
        AppCompatActivity account = openMyStaff();
        RecyclerView list = account.findViewById(R.id.listViewStaffManagement);
        View[] row = new View[1];
        waitFor(() -> (row[0] = rowWithText(list, R.id.mTextVisitorName, name)) != null);
        row[0].performClick();
        return shadowOf(account).getNextStartedActivity();
    }

    /** Opens "My staff", taps its add button and then the menu row with this label; returns the intent it starts. */
    protected Intent fromMyStaffMenu(String label) {
        AppCompatActivity host = openMyStaff();
        waitForCall("GET", "/staffworkingsonflat\\.json");
        settle();
        host.findViewById(R.id.addButtonLayout).performClick();
        RecyclerView menu = host.findViewById(R.id.mRecyclerFloating);
        View[] row = new View[1];
        waitFor(() -> (row[0] = rowWithText(menu, R.id.nameTXT, label)) != null);
        row[0].findViewById(R.id.llFOLAT).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        if (started == null) {
            throw new AssertionError("the " + label + " row opened nothing");
        }
        return started;
    }

    /**
     * From the account screen: "My staff", Search, the typed query, then the staff member's row; the
     * staff screen it opens (where a staff member is associated, de-associated or blacklisted).
     */
    protected StaffDetailActivity openFromSearch(String query, String name) {
        Intent search = fromMyStaffMenu("Search");
        Activity searchScreen = Robolectric.buildActivity(
                com.android.suncity.BottomTab.Account.Staff.NewStaff.StaffDetailActivity.class, search).setup().get();
        searchRow(searchScreen, query, name).performClick();
        Intent opened = shadowOf(searchScreen).getNextStartedActivity();
        return Robolectric.buildActivity(StaffDetailActivity.class, opened).setup().get();
    }

    /** The staff screen built directly with the extras it reads (search off: one staff member; on: its search). */
    protected StaffDetailActivity openStaffScreen(boolean search, int staffId) {
        Intent intent = new Intent(context(), StaffDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("staff_search_off", search ? "false" : "true");
        intent.putExtra("StaffId", staffId);
        return Robolectric.buildActivity(StaffDetailActivity.class, intent).setup().get();
    }

    /** The texts of one TextView id in each row a list shows. */
    protected static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    protected static View rowWithText(RecyclerView list, int textId, String wanted) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (wanted.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** Types into the staff search that "My staff"'s Search opens until its list shows the name. */
    protected View searchRow(Activity screen, String query, String name) {
        return typeUntilShown(screen, R.id.mSearch, R.id.mTextVisitorName, query, name);
    }

    /** Types into the staff screen's search field until the result list shows the name. */
    protected View searchFor(StaffDetailActivity screen, String query, String name) {
        return typeUntilShown(screen, R.id.mSerchStaff, R.id.mStaffName, query, name);
    }

    private View typeUntilShown(Activity screen, int fieldId, int nameId, String query, String name) {
        EditText search = screen.findViewById(fieldId);
        RecyclerView results = screen.findViewById(R.id.societylist);
        View[] row = new View[1];
        waitFor(() -> {
            search.setText(query);
            row[0] = rowWithText(results, nameId, name);
            return row[0] != null;
        });
        // The last keystroke refreshed the list; wait until its rows are laid out again.
        waitFor(() -> {
            row[0] = rowWithText(results, nameId, name);
            return row[0] != null && results.getChildAdapterPosition(row[0]) != RecyclerView.NO_POSITION;
        });
        return row[0];
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
