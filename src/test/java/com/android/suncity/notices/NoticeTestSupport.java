package com.android.suncity.notices;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.modules.ModuleManager;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.testing.AppTest;
import com.android.suncity.testing.FrameHostActivity;
import com.suncity.android.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** What the notice tests share: a signed-in user's roles, the tab page as the pager hosts it, rows. */
abstract class NoticeTestSupport extends AppTest {

    ActivityController<FrameHostActivity> host;

    /** The signed-in user's role from the backend's roles, read as the app reads the role reply. */
    void loadRole(String email) throws Exception {
        JSONObject user = backend.store.first("users", "email", email);
        JSONObject role = backend.store.find("roles", user.optInt("role_id"));
        PermissionManager.getInstance().init(context(), role.toString());
        // The society's module set switches the notice board on (lock_fees NOTICEBOARD).
        ModuleManager.noticeBoardEnabled = true;
        // Attachment rows load through Picasso, which starts from its provider.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** Opens the tab page fragment in a host activity, as the tab pager does (no arguments). */
    <T extends Fragment> T openTab(T fragment) {
        host = hostFragment(fragment);
        return fragment;
    }

    /** The page fragment of the tab pager of the given type. */
    <T extends Fragment> T page(Fragment tabs, Class<T> type) {
        for (Fragment child : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) return type.cast(child);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The list of a page, laid out so its rows are bound. */
    RecyclerView list(Fragment page, int id) {
        RecyclerView list = page.getView().findViewById(id);
        layOut(list, 4000);
        return list;
    }

    /** The subjects shown in a page's list. */
    List<String> subjects(Fragment page, int id) {
        RecyclerView list = list(page, id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView subject = list.getChildAt(i).findViewById(R.id.subjectName1);
            out.add(subject.getText().toString());
        }
        return out;
    }

    /** The row showing this subject. */
    View row(Fragment page, int id, String subject) {
        RecyclerView list = list(page, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (subject.equals(((TextView) row.findViewById(R.id.subjectName1)).getText().toString())) {
                return row.findViewById(R.id.notice_list_layout);
            }
        }
        throw new AssertionError("no row " + subject + " in " + subjects(page, id));
    }

    /** How many calls with this method and path (regex) reached the backend so far. */
    int calls(String method, String pathRegex) {
        int count = 0;
        synchronized (backend) {
            for (com.suncity.backend.BackendServer.Call call : backend.calls) {
                if (call.method.equals(method) && call.path.matches(pathRegex)) count++;
            }
        }
        return count;
    }

    static boolean visible(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) return false;
            if (!(v.getParent() instanceof ViewGroup)) break;
        }
        return true;
    }
}
