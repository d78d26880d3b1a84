package com.android.suncity.pollsevents;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.testing.AppTest;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Opens the "Polls", "Events" and construction tabs the way the resident and admin screens do. */
abstract class TabTestSupport extends AppTest {

    /** The admin screen on the tab of this title, as a module tile or a detail screen opens it. */
    AdminActivity adminTab(String moduleName) {
        PermissionManager.adminTitles.clear();
        PermissionManager.adminTitles.add(moduleName);
        Intent intent = new Intent(context(), AdminActivity.class)
                .putExtra("AdminActivityPosition", 0)
                .putExtra("moduleName", moduleName);
        return Robolectric.buildActivity(AdminActivity.class, intent).setup().get();
    }

    /** The resident's society screen on the tab of this title, as a module tile opens it. */
    MySocietyActivity residentTab(String moduleName) {
        // A tile opens this screen after the shell has read the role; with none read, the screen
        // reads it again and rebuilds its tabs from it, replacing the page under test.
        PermissionManager.getInstance().context = context();
        PermissionManager.menuTitles.clear();
        PermissionManager.menuTitles.add(moduleName);
        Intent intent = new Intent(context(), MySocietyActivity.class)
                .putExtra("crmItemPosition", 0)
                .putExtra("moduleName", moduleName);
        return Robolectric.buildActivity(MySocietyActivity.class, intent).setup().get();
    }

    /** The tab page of this type once the screen has added it. */
    <T extends Fragment> T page(AppCompatActivity screen, Class<T> type) {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found.add(type.cast(fragment));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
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
