/*
 * Binds each GallaryDocument to a row with its type label and an image that Picasso loads from the
 * URL resolved by RequestManager.resolveUrl. The loading drawable serves as the placeholder and is
 * also shown when no path is set. A tap on the image opens ShowSlidingImageFragment with the whole
 * list and the tapped row's position, shown through the fragment manager given to the constructor.
 */
package com.android.suncity.features.otherprojects.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.CommonFiles.CommonComponent.ShowSlidingImageFragment;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.model.Neelam.GallaryDocument;
import com.squareup.picasso.Picasso;
import com.suncity.android.R;

import java.util.ArrayList;

/**
 * The images and documents of a builder project, in a row. A tap opens them in the sliding
 * preview at that position.
 */
public class GalleryDocumentAdapter extends RecyclerView.Adapter<GalleryDocumentAdapter.DocumentViewHolder> {

    private Context context;
    /**
     * The adapter keeps the caller's list reference. The row count and the preview both read it,
     * so changes to that list need a notify call to show up.
     */
    private ArrayList<GallaryDocument> documents;
    private FragmentManager fragmentManager;
    private ActionListener actionListener;

    public GalleryDocumentAdapter(Context context, ArrayList<GallaryDocument> documents, FragmentManager fragmentManager) {
        this.context = context;
        this.documents = documents;
        this.fragmentManager = fragmentManager;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_gallery_document, parent, false);
        return new DocumentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final DocumentViewHolder holder, int position) {
        GallaryDocument document = documents.get(position);
        holder.typeText.setText(document.getDoctype());
        // A null or empty path shows the loading drawable directly. Setting it explicitly replaces
        // any image a reused holder still shows from an earlier row.
        if (document.getDocument() != null && !document.getDocument().isEmpty()) {
            Picasso.get().load(RequestManager.resolveUrl(document.getDocument())).placeholder(R.drawable.loading).into(holder.documentImage);
        } else {
            holder.documentImage.setImageResource(R.drawable.loading);
        }
        // Each bind sets a new listener, replacing the one from the holder's previous row.
        holder.documentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowSlidingImageFragment preview = new ShowSlidingImageFragment();
                Bundle bundle = new Bundle();
                // The whole list goes to the preview, so the slider can page through every
                // document starting from the tapped one.
                bundle.putParcelableArrayList("GALLERY_DOCUMENT", documents);
                // The position is read when the tap happens, not captured at bind time. If an item
                // is inserted above a row bound at position 3, the tap correctly sends 4.
                bundle.putInt("item_position", holder.getAdapterPosition());
                preview.setArguments(bundle);
                preview.show(fragmentManager, "PreviewDialog");
            }
        });
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * Holds the two views, looked up once for each inflated row.
     */
    class DocumentViewHolder extends RecyclerView.ViewHolder {
        ImageView documentImage;
        TextView typeText;

        DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            documentImage = itemView.findViewById(R.id.mImageDocument);
            typeText = itemView.findViewById(R.id.mTextDocumentType);
        }
    }
}
