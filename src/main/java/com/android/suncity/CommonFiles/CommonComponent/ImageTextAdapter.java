/*
 * Feeds a ListView-style widget from a string array, showing each string with an icon chosen by
 * AppUtils.getLetterDrawable for that string. Row views are reused through a holder stored in the
 * view's tag.
 */
package com.android.suncity.CommonFiles.CommonComponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.suncity.android.R;

public class ImageTextAdapter extends BaseAdapter {

    String[] items;
    LayoutInflater inflater;

    public ImageTextAdapter(Context context, String[] items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the string, so callers read items themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageTextHolder holder;

        // A row is inflated and its holder attached only when no recycled view is offered.
        // Otherwise the holder is taken back from the tag, skipping the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comman_listview_adapter, parent, false);
            holder = new ImageTextHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imageName);
            holder.label = (TextView) convertView.findViewById(R.id.textItem);
            convertView.setTag(holder);
        } else {
            holder = (ImageTextHolder) convertView.getTag();

        }

        // Both icon and label are reset on every call, so a recycled row never keeps the previous
        // item's content.
        holder.icon.setImageResource(AppUtils.getLetterDrawable(items[position]));
        holder.label.setText(items[position]);
        return convertView;
    }

    class ImageTextHolder {
        ImageView icon;
        TextView label;
    }
}
