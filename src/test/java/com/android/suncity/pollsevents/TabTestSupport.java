package com.android.suncity.pollsevents;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.Home.activity.CRMActivity;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;
import com.android.suncity.testing.AppTest;

import java.util.ArrayList;
import java.util.List;

/** Opens the "Polls", "Events" and construction tabs the way the resident and admin screens do. */
abstract class TabTestSupport extends AppTest {

    /** The admin screen as the Admin tile opens it, on the tab of this title as a tap on the tab selects it. */
    AdminActivity adminTab(String moduleName) {
        CRMActivity home = openHome(new Intent(context(), CRMActivity.class));
        tapTile(home, "Admin");
        AdminActivity admin = follow(home, AdminActivity.class);
        TabLayout tabs = admin.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (moduleName.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        return admin;
    }

    /** The signed-in resident's society screen as the module's home tile opens it. */
    MySocietyActivity residentTab(String moduleName) {
        CRMActivity home = openHome(new Intent(context(), CRMActivity.class));
        tapTile(home, moduleName);
        return follow(home, MySocietyActivity.class);
    }

    /** Waits until the page's list request has been answered (its progress bar is hidden). */
    void loaded(Fragment page) {
        waitFor(() -> page.getView().findViewById(com.suncity.android.R.id.mProgressBarView).getVisibility() == View.GONE);
    }

    /** The rows of the page's list, laid out so they are bound. */
    List<View> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        layOut(list, 6000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** The row whose text view of this id shows this text, or null. */
    View row(View root, int listId, int textId, String text) {
        for (View row : rows(root, listId)) {
            if (text.equals(text(row, textId))) return row;
        }
        return null;
    }

    List<String> texts(View root, int listId, int textId) {
        List<String> out = new ArrayList<>();
        for (View row : rows(root, listId)) {
            out.add(text(row, textId));
        }
        return out;
    }
}
