/*
 * Builds one radio-button row per society in a ListView-style BaseAdapter and turns a tap into a
 * server request to switch the user's active society. getView inflates a row or reuses one along
 * with its tagged SocietyViewHolder. It labels the button with block, flat and building, checks
 * the row whose id matches the session, and stores the row position as the button's tag. A click
 * reads that tag, remembers the society in tappedSociety and sends a GET whose reply comes back to
 * onResponse or onErrorResponse on this same object. setNavigator must be called before a
 * successful reply arrives, because onResponse calls the navigator.
 */
package com.android.suncity.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.userSocieties.UserSociety;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the user's societies as radio buttons. Tapping one asks the server to switch. A response
 * that carries an "id" stores the choice in the session and restarts CRMActivity. The adapter is
 * its own Volley success and error listener.
 */
public class UserSocietyAdapter extends BaseAdapter implements Response.ErrorListener, Response.Listener<JSONObject> {


    private Context context;
    private ArrayList<UserSociety> societies;
    /**
     * Built from the constructor's context. It supplies the token and the current user society id,
     * and it receives the new choice after a confirmed switch.
     */
    private SessionManager preferences;
    /**
     * Set only through setNavigator. onResponse calls it right before starting CRMActivity.
     */
    private ActionListener navigator;
    /** The society last tapped; the session takes it once the server has switched. */
    private UserSociety tappedSociety;

    public UserSocietyAdapter(Context mContext, ArrayList<UserSociety> societies) {
        this.context = mContext;
        this.societies = societies;
        preferences = new SessionManager(mContext);
    }

    private void requestUserSociety(Context context, int userSocietyId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The URL is changeUserSocietyUrl with the token appended directly, then
            // "&user_society_id=" and the id. An id of 12 ends the URL with "&user_society_id=12".
            final String finalUrl = ApiUrls.changeUserSocietyUrl + preferences.getToken() + "&user_society_id=" + userSocietyId;
            // The request goes out under the tag "HomeActivityUserSocieties", and this adapter is
            // both the success and the error listener.
            RequestManager.getInstance(context).sendRequest("HomeActivityUserSocieties", Request.Method.GET, finalUrl, null, this, this);
        } else {
            // Without a network only a toast appears and no request is sent. tappedSociety has
            // already been updated by the click.
            AppUtils.showToast(context, context.getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (context != null) {
            ErrorHandler.handleError(context, error);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (context != null) {
            // Cached data is set to "blank" on every successful reply, before the id check, so
            // this happens even when the reply has no "id".
            preferences.setCachedData("blank");
            if (response.has("id")) {
                // The flat name is built like a row label from the first flat entry and the first
                // society entry. Block "A", flat "101" and building "Tower" give "A101-Tower".
                preferences.setFlatName(tappedSociety.getUserFlatDataList().get(0).getBlock() + tappedSociety.getUserFlatDataList().get(0).getFlat() + "-" + tappedSociety.getSocietyDataList().get(0).getBuildingName());
                preferences.setSocietyId(tappedSociety.getIdSociety());
                preferences.setUserSocietyId(tappedSociety.getId());
                // The navigator runs before the activity starts, and a null navigator would throw
                // here and stop the restart.
                navigator.onAction();
                Intent intent = new Intent(context, CRMActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing CRMActivity in
                // the task. No FLAG_ACTIVITY_NEW_TASK is added, so context needs to be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }

        }

    }

    public void setNavigator(ActionListener navigator) {
        this.navigator = navigator;
    }

    @Override
    public int getCount() {
        return societies.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position boxed as an Integer, not the UserSociety at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SocietyViewHolder societyViewHolder;

        // A null convertView means a fresh row, which is inflated and tagged with a new holder.
        // Otherwise the holder is read back from the reused row's tag.
        if (convertView == null) {
            societyViewHolder = new SocietyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_societies_list, parent, false);
            convertView.setTag(societyViewHolder);
        } else {
            societyViewHolder = (SocietyViewHolder) convertView.getTag();
        }

        // The button is looked up on every call, including on reused rows, so the holder never
        // relies on an earlier lookup.
        societyViewHolder.radioButton = convertView.findViewById(R.id.societyNameText);

        // Only the first society-data entry and the first flat entry are read. Each society needs
        // at least one of each, or get(0) throws.
        if (societies.get(position).getSocietyDataList().get(0).getBuildingName() != null) {
            String name = societies.get(position).getUserFlatDataList().get(0).getBlock() + societies.get(position).getUserFlatDataList().get(0).getFlat() + "-" + societies.get(position).getSocietyDataList().get(0).getBuildingName();
            societyViewHolder.radioButton.setText(name);
            // The position tag is what the click listener later reads to find the society, so it
            // must be set again on every bind of a reused row.
            societyViewHolder.radioButton.setTag(position);

            Log.e("IdSociety",""+societies.get(position).getId());
            Log.e("UserSocietyId",""+preferences.getUserSocietyId());
            // The row whose id matches the session's user society id is checked, and every other
            // row is explicitly unchecked. This clears a check left over on a reused view.
            if (societies.get(position).getId()==preferences.getUserSocietyId()){
                societyViewHolder.radioButton.setChecked(true);
            }else {
                societyViewHolder.radioButton.setChecked(false);
            }
            // Each bind sets a new listener that replaces the one from the row's previous use.
            societyViewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    // The session is updated only when the server confirms the switch
                    // (onResponse), so a failed request or no network leaves it as it was.
                    tappedSociety = societies.get(i);
                    requestUserSociety(context, societies.get(i).getId());
                }
            });
        } else {
            // A society without a building name gets a blank, unchecked button with no click
            // listener, so a reused view neither shows nor acts for an earlier society.
            societyViewHolder.radioButton.setText("");
            societyViewHolder.radioButton.setChecked(false);
            societyViewHolder.radioButton.setOnClickListener(null);
        }

        return convertView;
    }

    class SocietyViewHolder {
        RadioButton radioButton;
    }
}
