/*
 * Flattens a list of sections into one scrolling list where each section is one title row followed
 * by one row per item. locate turns a flat position into a section and item index, and
 * getItemViewType, onBindViewHolder and the click handler all rely on it, so getItemCount must
 * follow the same one-plus-size rule. Item rows show the item's name and hand a tap to the
 * ViewJsonListener.
 */
package com.android.suncity.adapters.bottomtab.documents;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.ViewJsonListener;
import com.suncity.android.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists each section's title followed by its items. A tap on an item reports its section and its
 * position inside that section, its JSON, its name and its "type" tag.
 */
public class DocumentSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private ArrayList<DocumentSection> sections;
    private ViewJsonListener listener;

    public DocumentSectionAdapter(Context context, ArrayList<DocumentSection> sections, ViewJsonListener listener) {
        this.context = context;
        this.sections = sections;
        this.listener = listener;
    }

    /** {section, item} of a list position; item is -1 for a section title. */
    private int[] locate(int position) {
        // Walks the sections, skipping each one's title plus items; with sizes 2 and 3, position 4
        // is not 0 and exceeds 2, drops by 3 to 1, then inside the second section gives {1, 0}.
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).getItems().size();
            if (position == 0) {
                return new int[]{i, -1};
            }
            if (position <= size) {
                return new int[]{i, position - 1};
            }
            // An empty section still takes one row, its title, so position falls by 1 for it.
            position -= size + 1;
        }
        // Reached only for a position at or past the total count; item -1 there reads as a title
        // row.
        return new int[]{-1, -1};
    }

    private static String nameOf(JSONObject item) {
        String name = item.optString("name", "");
        // With no non-empty name, a url ending in /files/rules.pdf gives "rules.pdf"; with neither
        // key the name is "".
        if (name.isEmpty() && item.has("url")) {
            name = Uri.parse(item.optString("url")).getLastPathSegment();
        }
        return name;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] == -1 ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_document_section, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.item_document, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click listener captures these indices at bind time, so a tap reports the position
        // the row had when it was last bound.
        final int[] at = locate(position);
        final DocumentSection section = sections.get(at[0]);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).title.setText(section.getTitle());
            return;
        }
        final JSONObject item = section.getItems().get(at[1]);
        final String name = nameOf(item);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.name.setText(name);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing "type" is passed as null rather than an empty string.
                listener.onViewJson(view, at[0], at[1], item, name, item.optString("type", null));
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (DocumentSection section : sections) {
            // Plus one for the section's title row, matching locate.
            count += section.getItems().size() + 1;
        }
        return count;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView title;

        HeaderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.mTxtSectionTitle);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView name;

        ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.mTxtDocumentName);
        }
    }
}
