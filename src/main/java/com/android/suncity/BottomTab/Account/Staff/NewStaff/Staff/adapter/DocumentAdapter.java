/*
 * Shows attached documents in a RecyclerView, one row per LockatedDocuments entry, each with a
 * file name and a thumbnail. onBindViewHolder reads the entry's URL and MIME type. Image types are
 * loaded from the URL with Glide. PDF, Word, PowerPoint, spreadsheet and every other type get a
 * fixed drawable icon through Picasso. Each row's card passes taps, with the row's adapter
 * position, to the RemoveListener given to the constructor. The list is kept by reference, so
 * changes the caller makes appear only after the adapter is notified.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.model.UserModule.LockatedDocuments;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.suncity.android.R;

import java.io.File;
import java.util.ArrayList;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentHolder> {

    private Context context;
    /**
     * Held by reference from the constructor, not copied. getItemCount reports its size, and rows
     * are bound from it by position.
     */
    private ArrayList<LockatedDocuments> documents;
    /**
     * Handed to every holder this adapter creates. The holder calls it when a row's card is
     * tapped.
     */
    RemoveListener listener;

    public DocumentAdapter(Context context, ArrayList<LockatedDocuments> documents,RemoveListener listener) {
        this.context = context;
        this.documents = documents;
        this.listener=listener;
    }

    @Override
    public DocumentAdapter.DocumentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params.
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.sliding_image_list, parent, false);
        return new DocumentAdapter.DocumentHolder(itemView,listener);
    }

    @Override
    public void onBindViewHolder(final DocumentHolder holder, int position) {
        // Binding is skipped when the list is empty.
        if (!documents.isEmpty() || documents.size() > 0) {
            String url = documents.get(position).getDocument();
            Uri imageUri = Uri.parse(url);
            // Only the URL's path is used, so any query string is dropped. The File object exists
            // only to supply getName for the label: a path of /files/7/report.pdf gives
            // report.pdf.
            String path = imageUri.getPath();
            File file = new File(path);

            Log.e("Path", url);

            // Holds a MIME type string, such as image/png. The branches below compare it exactly
            // with equals, so it must be non-null.
            String extension = documents.get(position).getDoctype();
            // Clears any Glide load still pending on this recycled view, so an image requested for
            // an earlier row cannot land here after this row's icon is set.
            Glide.with(context).clear(holder.thumbnail);

            if (extension.equals("image/jpeg") || extension.equals("image/jpg") || extension.equals("image/png")) {

                // While the image loads, the loading drawable is shown as a placeholder. The
                // result is cached on disk and the request runs at high priority.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.loading);        //image while loading...
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions.priority(Priority.HIGH);

                Glide.with(context)
                        .load(documents.get(position).getDocument())
                        .apply(requestOptions)
                        .into(holder.thumbnail);
                holder.nameView.setText(file.getName());

            } else if (extension.equals("application/pdf")) {
                holder.nameView.setText(file.getName());
                Picasso.get().load(R.drawable.pdf).into(holder.thumbnail);

            } else if (extension.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                holder.nameView.setText(file.getName());
                Picasso.get().load(R.drawable.word).into(holder.thumbnail);
            } else if (extension.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                holder.nameView.setText(file.getName());
                Picasso.get().load(R.drawable.ppt).into(holder.thumbnail);
            } else if (extension.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                holder.nameView.setText(file.getName());
                Picasso.get().load(R.drawable.spreadsheet).into(holder.thumbnail);
            } else {
                holder.nameView.setText(file.getName());
                Picasso.get().load(R.drawable.file_icon).into(holder.thumbnail);
            }

        }

    }

    public class DocumentHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView thumbnail;
        private RelativeLayout cardLayout;
        private RemoveListener listener;

        public DocumentHolder(View view,RemoveListener listener) {
            super(view);

            this.listener=listener;
            nameView = (TextView) view.findViewById(R.id.imageNameEvent);
            thumbnail = (ImageView) view.findViewById(R.id.attachmentImages);
            cardLayout = (RelativeLayout) view.findViewById(R.id.cardImageLayout);
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the item has
                    // just been removed. The listener receives the value unchanged.
                    listener.onRemove(view,getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }
}
