/*
 * Shows a horizontal strip of attachment previews in a RecyclerView, one row per entry in
 * documentMaps. A row shows its bitmap as a thumbnail when the bitmap list is non-empty and holds
 * a bitmap at that index. Otherwise it reads the row's map for "docType" and "filePath" and shows
 * a type icon with a file name. Tapping either the close icon or the card sends the view and the
 * row position to the RemoveListener given to the constructor.
 */
package com.android.suncity.CommonFiles.CommonComponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.CommonFiles.utils.FileUtils;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.bumptech.glide.Glide;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.Map;

public class DocumentPreviewAdapter extends RecyclerView.Adapter<DocumentPreviewAdapter.DocumentViewHolder> {

    private final Context context;
    /**
     * Scratch values for the row being bound. bindFromMap writes them and bindPreview reads them
     * right after. They are shared by every row, so a map that lacks a key keeps the value left by
     * the previously bound row.
     */
    private String mimeType, filePath;
    /**
     * Indexed by the same positions as documentMaps; an empty list sends every row down the map
     * path in onBindViewHolder.
     */
    private ArrayList<Bitmap> bitmaps;
    private ArrayList<Map<String, String>> documentMaps;
    RemoveListener clickListener;

    public DocumentPreviewAdapter(Context context, ArrayList<Map<String, String>> mapArrayList,
                                  ArrayList<Bitmap> bitmaps, boolean productDocument,
                                  RemoveListener clickListener) {
        super();
        // Both lists are stored as the references passed in, not copied, so rows reflect later
        // changes the caller makes to them.
        this.context = context;
        this.bitmaps = bitmaps;
        this.documentMaps = mapArrayList;
        this.clickListener = clickListener;
        Log.e("documents size", "" + bitmaps.size());
        Log.e("mapArrayList", "" + mapArrayList.size());
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sliding_image_list, parent, false);
        return new DocumentViewHolder(view, clickListener);
    }

    /**
     * Picks a type icon by an exact, case-sensitive match on mimeType. Any type not listed, such
     * as "image/png" or "application/PDF", falls to the default and gets the pdf icon. Every
     * branch shows the name text and the close icon.
     */
    private void bindPreview(int position, DocumentViewHolder holder) {
        holder.closeImage.setVisibility(View.VISIBLE);
        // filePath is parsed as a URI and FileUtils derives the displayed title from it.
        String title = FileUtils.getFileName(context, Uri.parse(filePath));

        switch (mimeType) {

            case "application/pdf":
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(title);
                Glide.with(context).load(R.drawable.pdf).into(holder.attachmentImage);
                break;

            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(title);
                Glide.with(context).load(R.drawable.word).into(holder.attachmentImage);
                break;
            case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(title);
                Glide.with(context).load(R.drawable.ppt).into(holder.attachmentImage);
                break;
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(title);
                Glide.with(context).load(R.drawable.spreadsheet).into(holder.attachmentImage);
                break;

            // These eight video and stream types share one case and all get the video player icon.
            case "video/mp4":
            case "video/x-flv":
            case "video/x-ms-wmv":
            case "video/3gpp":
            case "video/quicktime":
            case "video/MP2T":
            case "video/x-msvideo":
            case "application/x-mpegURL":
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(title);
                Glide.with(context).load(R.drawable.video_player).into(holder.attachmentImage);
                break;
            default:
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(title);
                Glide.with(context).load(R.drawable.pdf).into(holder.attachmentImage);
                break;
        }
    }

    /**
     * Scans every entry of the row's map and keeps only the "docType" and "filePath" values,
     * ignoring any other keys. It then hands off to bindPreview, which reads those two fields, so
     * the loop must finish first.
     */
    private void bindFromMap(int position, DocumentViewHolder holder) {
        for (Map.Entry entry : documentMaps.get(position).entrySet()) {
            System.out.println(entry.getKey() + "=" + entry.getValue());

            // The key is compared with equals on the raw entry, so only exact String keys match.
            if (entry.getKey().equals("docType")) {
                mimeType = (String) entry.getValue();
                Log.e("doctype", mimeType);
            }
            if (entry.getKey().equals("filePath")) {
                filePath = (String) entry.getValue();
                Log.e("filePath", filePath);
            }
        }
        bindPreview(position, holder);
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        // Chooses the thumbnail path or the map path. For example, bitmaps [b0, null] gives row 0
        // its thumbnail, while row 1 is built from its map.
        if (bitmaps.size() > 0 && bitmaps.get(position) != null) {
            holder.closeImage.setVisibility(View.VISIBLE);
            // Thumbnails carry no caption, so the name left from a recycled map row is hidden.
            holder.nameText.setVisibility(View.GONE);
            Glide.with(context)
                    .asBitmap()
                    .load(bitmaps.get(position))
                    .into(holder.attachmentImage);
        } else {
            bindFromMap(position, holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the maps, so a non-empty bitmap list must have at least this many
        // entries for the get in onBindViewHolder to stay in range.
        return documentMaps.size();
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView attachmentImage;
        private ImageView closeImage;
        private TextView nameText;
        private RelativeLayout cardLayout;
        RemoveListener listener;

        public DocumentViewHolder(View view, RemoveListener listener) {
            super(view);
            this.listener = listener;
            attachmentImage = view.findViewById(R.id.attachmentImages);
            closeImage = view.findViewById(R.id.closeImage);
            nameText = view.findViewById(R.id.imageNameEvent);
            cardLayout = view.findViewById(R.id.cardImageLayout);
            // The close icon and the whole card route to the same onClick, so the listener tells
            // them apart by the view it receives.
            closeImage.setOnClickListener(this);
            cardLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder's position
            // is unknown, and that value is passed on unchecked.
            listener.onRemove(view, getAdapterPosition());
        }
    }
}
