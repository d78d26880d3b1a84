/*
 * Feeds a RecyclerView with one row per attachment, each showing a file name, a size label and a
 * type icon. onCreateViewHolder inflates the row and hands the shared RemoveListener to the
 * holder. onBindViewHolder reads the document path and MIME type of the entry at the given
 * position to choose what the row shows. JPEG and PNG entries load the real picture through Glide
 * and get a KB or MB size label. PDF, Word, PowerPoint, spreadsheet, video and all other types get
 * a fixed drawable through Picasso and the size string as stored. Taps on a row's details area or
 * its download icon both reach the same listener call with the row position.
 */
package com.android.suncity.CommonFiles.CommonComponent;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.CommonFiles.utils.VideoMimeTypes;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.model.UserModule.LockatedDocuments;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.suncity.android.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AttachmentListAdapter  extends RecyclerView.Adapter<AttachmentListAdapter.AttachmentViewHolder> {

    private Context context;
    private ArrayList<LockatedDocuments> documents;
    RemoveListener clickListener;
    /**
     * Scratch holder for the formatted size text; each image bind rewrites it before use, so it
     * carries nothing meaningful from one row to the next.
     */
    private String fileSize;

    /**
     * The list is held by reference, so callers that change it must notify the adapter for the
     * rows to update.
     */
    public AttachmentListAdapter(Context context,ArrayList<LockatedDocuments> documents,RemoveListener clickListener){
        this.context=context;
        this.documents=documents;
        this.clickListener=clickListener;

    }

    @Override
    public AttachmentListAdapter.AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.vertical_attachment_list,parent,false);
        AttachmentListAdapter.AttachmentViewHolder viewHolder=new AttachmentListAdapter.AttachmentViewHolder(view,clickListener);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AttachmentViewHolder holder, final int position) {
        // RecyclerView only binds positions below getItemCount, which is this same size, so on an
        // empty list this guard and the bind request agree.
        if(documents.size()>0) {

            final String imagePath = documents.get(position).getDocument();
            // The stored document string is parsed as a URI so that its path, and from it the last
            // segment, can serve as the file name; a path ending in "/docs/plan.pdf" shows
            // "plan.pdf".
            final Uri returnUri = Uri.parse(imagePath);
            final File mImageFile = new File(returnUri.getPath());

            Log.e("Path", imagePath);


            String doctype = documents.get(position).getDoctype();

            // Only these three image types get a real preview; the comparison is exact and
            // case-sensitive, so "image/PNG" falls through to the generic icon branch.
            if (doctype.equals("image/jpeg") || doctype.equals("image/jpg") || doctype.equals("image/png")) {

                // Shows the loading drawable until Glide finishes, caches both source and decoded
                // results on disk, and asks for this load to be scheduled ahead of normal ones.
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.loading).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

                Glide.with(context).load(documents.get(position).getDocument()).apply(requestOptions).into(holder.iconView);
                // The size is expected as a byte count in a string; when it is null or empty the
                // label is cleared, so a recycled row does not keep a previous row's size.
                if(documents.get(position).getDocumentFileSize()!=null && !documents.get(position).getDocumentFileSize().equals("")) {

                    // Integer division first turns bytes into whole kilobytes: "3145728" becomes
                    // 3072, and since 3072 > 1024, 3072/1024f = 3.0 is shown as "3.00MB"; "1500"
                    // becomes 1 and is shown as "1KB". A value that is not a whole number makes
                    // parseInt throw.
                    int size = Integer.parseInt(documents.get(position).getDocumentFileSize())/1024;
                    // The test is strict, so exactly 1024 KB is still shown as "1024KB".
                    if(size>1024){
                        DecimalFormat df = new DecimalFormat("#.00");
                        float f= (float)size/1024;

                        Log.e("File Size", df.format(f)+"MB");
                        fileSize=df.format(f)+"MB";
                    }else{
                        Log.e("File Size", size+"KB");
                        fileSize=size+"KB";
                    }

                    holder.sizeView.setText(fileSize);

                } else {
                    holder.sizeView.setText("");
                }





                holder.nameView.setText(mImageFile.getName());
            } else {
                if (doctype.equals("application/pdf")) {

                    String filePath = mImageFile.getName();
                    holder.nameView.setText(filePath);

                    Picasso.get().load(R.drawable.pdf).into(holder.iconView);
                    // Non-image rows show the size string as stored, without the KB/MB conversion
                    // used for images.
                    holder.sizeView.setText(""+documents.get(position).getDocumentFileSize());

                } else if (doctype.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {

                    String filePath = mImageFile.getName();
                    holder.nameView.setText(filePath);
                    Picasso.get().load(R.drawable.word).into(holder.iconView);
                    holder.sizeView.setText(""+documents.get(position).getDocumentFileSize());

                } else if (doctype.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {

                    String filePath = mImageFile.getName();
                    holder.nameView.setText(filePath);
                    Picasso.get().load(R.drawable.ppt).into(holder.iconView);
                    holder.sizeView.setText(""+documents.get(position).getDocumentFileSize());
                } else if (doctype.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {

                    String filePath = mImageFile.getName();
                    holder.nameView.setText(filePath);
                    Picasso.get().load(R.drawable.spreadsheet).into(holder.iconView);
                    holder.sizeView.setText(""+documents.get(position).getDocumentFileSize());
                } else if (VideoMimeTypes.isVideoMimeType(doctype)) {

                    holder.nameView.setText(mImageFile.getName());
                    Picasso.get().load(R.drawable.video_player).into(holder.iconView);
                    holder.sizeView.setText(""+documents.get(position).getDocumentFileSize());
                } else {

                    holder.nameView.setText(mImageFile.getName());
                    Picasso.get().load(R.drawable.file_icon).into(holder.iconView);
                    holder.sizeView.setText(""+documents.get(position).getDocumentFileSize());
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row, and wires both tap targets to the
     * listener passed in from the adapter.
     */
    public class AttachmentViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView,sizeView;
        private ImageView iconView;
        private ImageView downloadButton;
        private ConstraintLayout detailsView;

        public AttachmentViewHolder(View view,RemoveListener listener) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.mDocumentName);
            this.sizeView = (TextView) view.findViewById(R.id.documentSize);
            this.iconView = (ImageView) view.findViewById(R.id.doctypeImage);
            this.downloadButton = (ImageView) view.findViewById(R.id.documentDownload);
            this.detailsView = (ConstraintLayout) view.findViewById(R.id.showDetailsView);

            detailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the position reflects where the
                    // row is in the list now, even after inserts or removals. It can be
                    // RecyclerView.NO_POSITION while a layout update is pending.
                    listener.onRemove(view,getAdapterPosition());
                }
            });

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRemove(view,getAdapterPosition());
                }
            });

        }

    }

}
