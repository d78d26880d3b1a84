/*
 * Supplies the two hooks TabListFragment calls: the members URL, built from the session's token
 * and society id, and how each member object becomes the text of one row.
 */
package com.android.suncity.features.committee;

import android.widget.TextView;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.core.ui.TabListFragment;

import org.json.JSONObject;

/**
 * The "Committee" tab: the committee members of the user's society, one row each.
 */
public class CommitteeFragment extends TabListFragment {

    public CommitteeFragment() {
        super("COMMITTEE", "committee_members");
    }

    @Override
    protected String listUrl(SessionManager session) {
        return ApiUrls.committeeMembersUrl + session.getToken() + ApiUrls.societyIdSuffix + session.getSocietyId();
    }

    @Override
    protected void bindRow(JSONObject member, TextView row) {
        // Missing keys show as empty text because optString returns "" for them. A member with
        // only a name and a designation still gets the two separating spaces after the
        // designation.
        row.setText(member.optString("name") + "\n" + member.optString("designation") + "  "
                + member.optString("flat") + "  " + member.optString("mobile"));
    }
}
