package com.android.suncity.staff;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.BottomTab.Account.Staff.StaffDetailActivity;
import com.android.suncity.BottomTab.Account.Staff.StaffListFragment;
import com.android.suncity.testing.AppTest;
import com.suncity.android.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Opens the staff screens the way the app does and reads what their lists show. */
abstract class StaffTestScreens extends AppTest {

    /** "My staff" as the account screen shows it. */
    protected AppCompatActivity openMyStaff() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment list = new StaffListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return host;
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

    /** The staff detail screen as the list's row (search off) or its Search button (search on) opens it. */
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

    /** Types into the staff screen's search field until the result list shows the name. */
    protected View searchFor(StaffDetailActivity screen, String query, String name) {
        EditText search = screen.findViewById(R.id.mSerchStaff);
        RecyclerView results = screen.findViewById(R.id.societylist);
        View[] row = new View[1];
        waitFor(() -> {
            search.setText(query);
            row[0] = rowWithText(results, R.id.mStaffName, name);
            return row[0] != null;
        });
        // The last keystroke refreshed the list; wait until its rows are laid out again.
        waitFor(() -> {
            row[0] = rowWithText(results, R.id.mStaffName, name);
            return row[0] != null && results.getChildAdapterPosition(row[0]) != RecyclerView.NO_POSITION;
        });
        return row[0];
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
