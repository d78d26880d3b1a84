/*
 * Lists directory members in a ListView, showing each member's full name and a flat label. getView
 * reuses rows through a ViewHolder stored as the row's tag. It looks up the row's views again on
 * every bind and builds the label from the member's block and flat. The message button carries the
 * row position as its tag. The adapter also acts as a Volley listener: it ignores responses and
 * passes errors to ErrorHandler.
 */
package com.android.suncity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.usermodel.myGroups.UserSociety;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class DirectoryMemberAdapter extends BaseAdapter implements Response.ErrorListener, Response.Listener<JSONObject> {
    Context context;
    LayoutInflater inflater;
    private final ArrayList<UserSociety> members;

    public DirectoryMemberAdapter(Context context, ArrayList<UserSociety> members) {
        this.context = context;
        this.members = members;
        this.inflater = LayoutInflater.from(context);
        SessionManager sessionManager = new SessionManager(this.context);
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the member object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and given a fresh holder as its tag; a recycled row returns the
        // holder it already has. In both cases the holder's view fields are reassigned on every
        // call.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.directory_member_child, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.editButton = convertView.findViewById(R.id.mImageEdit);
        holder.deleteButton = convertView.findViewById(R.id.mImageDelete);
        holder.nameText = convertView.findViewById(R.id.mTextDirectoryName);
        holder.numberText = convertView.findViewById(R.id.mTextNumber);
        holder.messageButton = convertView.findViewById(R.id.mImageMessage);

        String name = members.get(position).getUser().getFirstname() + " " + members.get(position).getUser().getLastname();
        String flatNo = members.get(position).getUserFlat().getFlat();
        String mBlockNo = members.get(position).getUserFlat().getBlock();
        // Examples: block "B" with flat "12" gives "B/12", flat alone gives "12", and block alone
        // gives "B". When both are null the label stays null, and the TextView shows empty text.
        String mflat = null;
        if (members.get(position).getUserFlat().getBlock() != null && members.get(position).getUserFlat().getFlat() != null) {
            mflat = mBlockNo + "/" + flatNo;
        } else if (members.get(position).getUserFlat().getBlock() == null && members.get(position).getUserFlat().getFlat() != null) {
            mflat = flatNo;
        } else if (members.get(position).getUserFlat().getBlock() != null && members.get(position).getUserFlat().getFlat() == null) {
            mflat = mBlockNo;
        }

        holder.nameText.setText(name);
        holder.numberText.setText(mflat);
        holder.messageButton.setTag(position);
        holder.messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the tag set during binding. When the member has no
                // linked user, the click shows a toast.
                int pos = (Integer) v.getTag();
                String nme = null;
                if (members.get(pos).getUser() != null)
                    nme = members.get(pos).getUser().getFirstname() + " " + members.get(pos).getUser().getLastname();
                else
                    AppUtils.showToast(context, "You cannot chat with yourself");
            }
        });
        return convertView;
    }

    @Override
    public void onResponse(JSONObject reponse) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are passed to ErrorHandler only while a context is held.
        if (context != null) {
            ErrorHandler.handleError(context, error);
        }
    }

    private class ViewHolder {
        TextView nameText;
        TextView numberText;
        ImageButton messageButton;
        ImageView deleteButton;
        ImageView editButton;
    }
}
