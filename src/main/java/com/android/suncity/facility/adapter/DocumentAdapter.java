/*
 * Binds a facility's documents to a RecyclerView, one facility_document_child row each, with the
 * image loaded by Picasso from the document URL. A row with no URL cancels any Picasso load still
 * aimed at its recycled ImageView and clears the image. A null list gives zero rows.
 */
package com.android.suncity.facility.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.model.facility.FacilitySetup.Document;
import com.squareup.picasso.Picasso;
import com.suncity.android.R;

import java.util.List;

/**
 * Shows a facility's document images, one page-wide image per row.
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {

    private final Context context;
    private final List<Document> documents;

    public DocumentAdapter(Context context, List<Document> documents) {
        this.context = context;
        this.documents = documents;
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.facility_document_child, parent, false);
        return new DocumentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentViewHolder holder, int position) {
        String document = documents.get(position).getDocument();
        if (document != null && !document.equals("")) {
            // Picasso puts the loading drawable in place until the image arrives, and starting a
            // new load on a recycled ImageView takes the place of the one it had before.
            Picasso.get().load(document).placeholder(R.drawable.loading).into(holder.imageView);
        } else {
            // Cancelling stops an earlier position's image from landing in this recycled row after
            // it has been cleared.
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, but onBindViewHolder is then never called, so it never
        // reads the null list.
        return documents == null ? 0 : documents.size();
    }

    static class DocumentViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgDocument);
        }
    }
}
