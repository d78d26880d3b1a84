/*
 * Shows groups from a JSONArray in a ListView. Each row gets the group's name, a letter drawable
 * that AppUtils derives from that name, and the number of entries in its groupmembers array. Rows
 * are recycled through a ViewHolder tag, and their views are looked up again on each bind. JSON
 * errors are caught per row, so one malformed group leaves only its own row partly filled.
 */
package com.android.suncity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupListAdapter extends BaseAdapter {
    Context context;
    JSONArray groups;

    public GroupListAdapter(Context context, JSONArray groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.length();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            LayoutInflater vi = LayoutInflater.from(context);
            convertView = vi.inflate(R.layout.group_list, parent, false);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.groupImage = convertView.findViewById(R.id.groupImage);
        vh.nameText = convertView.findViewById(R.id.groupName);
        vh.memberCountText = convertView.findViewById(R.id.groupMemberNumber);
        vh.noGroupsText = convertView.findViewById(R.id.noGroups);


        // If "name" is missing, the row returns early and leaves its name, image and count
        // untouched. A recycled row therefore keeps whatever it showed before.
        try {
            vh.nameText.setText(groups.getJSONObject(position).getString("name"));
            vh.groupImage.setImageResource(AppUtils.getLetterDrawable(groups.getJSONObject(position).getString("name")));
        } catch (JSONException e) {
            e.printStackTrace();
            return convertView;
        }

        try {
            // The count is the length of groupmembers. If it is missing, the text is left empty.
            vh.memberCountText.setText("");
            String number = "" + groups.getJSONObject(position).getJSONArray("groupmembers").length();
            vh.memberCountText.setText(number);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    class ViewHolder {
        ImageView groupImage;
        TextView nameText;
        TextView memberCountText;
        TextView noGroupsText;
    }
}
