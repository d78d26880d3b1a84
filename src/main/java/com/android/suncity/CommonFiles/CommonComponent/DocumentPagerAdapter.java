/*
 * Builds the pages of a ViewPager from a list of attachment records, one page per record.
 * instantiateItem inflates a page and reads the record's document path and MIME type. An image
 * record is loaded through ImageLoadingHelper with a progress bar; any other record shows a fixed
 * type icon and the file name. Each page is added to the container and returned as its own key,
 * which isViewFromObject relies on, and destroyItem removes it again. Tapping the image reports
 * the page position to the RemoveListener given at construction.
 */
package com.android.suncity.CommonFiles.CommonComponent;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.android.suncity.CommonFiles.utils.ImageLoadingHelper;
import com.android.suncity.CommonFiles.utils.VideoMimeTypes;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.model.UserModule.LockatedDocuments;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.suncity.android.R;

import java.io.File;
import java.util.ArrayList;

public class DocumentPagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<LockatedDocuments> documents;
    private RemoveListener clickListener;


    /**
     * Only the context, list and listener are kept; the list is held by reference, so its current
     * size drives getCount directly.
     */
    public DocumentPagerAdapter(Context context, ArrayList<LockatedDocuments> documents, boolean isDisplay, FragmentManager fragmentManager, RemoveListener clickListener) {
        this.documents=documents;
        inflater = LayoutInflater.from(context);
        this.clickListener=clickListener;
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container,final int position)
    {
        View itemView = inflater.inflate(R.layout.multiple_image, container,
                false);
        final TextView fileName=(TextView) itemView.findViewById(R.id.filename);
        final ProgressBar progressBar=(ProgressBar) itemView.findViewById(R.id.mProgressBarView);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.mImageEdit);
         // This is the image view's own LayoutParams object, so the widths and heights assigned
         // below take effect when the page is laid out, in pixels rather than dp.
         final ViewGroup.LayoutParams params = imageView.getLayoutParams();

        final String imagePath = documents.get(position).getDocument();
        final Uri returnUri = Uri.parse(imagePath);
        // The File is built only to take the last path segment as a display name; nothing is read
        // from disk here.
        File mImageFile = new File(returnUri.getPath());
        Log.e("Path", mImageFile.getName());


        String doctype = documents.get(position).getDoctype();

        // Image pages hide the name label and let ImageLoadingHelper show the progress bar while
        // the path loads, with full disk caching and high priority.
        if(doctype.equals("image/jpeg")||doctype.equals("image/jpg")||doctype.equals("image/png")){

            fileName.setVisibility(View.GONE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions = requestOptions.priority(Priority.HIGH);
            ImageLoadingHelper loadingHelper = new ImageLoadingHelper(imageView, progressBar, null);

            loadingHelper.load(imagePath, requestOptions);
        }else {
            if (doctype.equals("application/pdf")) {

                String filePath=mImageFile.getName();
                fileName.setVisibility(View.VISIBLE);
                fileName.setText(filePath);
                // Document icons are shrunk to a fixed 100 by 100 pixel box instead of the layout
                // size used for photos.
                params.width=100;
                params.height=100;



               Picasso.get().load(R.drawable.pdf).into(imageView);

            } else if(doctype.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")){

                String filePath=mImageFile.getName();
                fileName.setVisibility(View.VISIBLE);
                fileName.setText(filePath);
                params.width=100;
                params.height=100;
                Picasso.get().load(R.drawable.word).into(imageView);

            }else if(doctype.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")){

                String filePath=mImageFile.getName();
                fileName.setVisibility(View.VISIBLE);
                fileName.setText(filePath);

                params.width=100;
                params.height=100;
                Picasso.get().load(R.drawable.ppt).into(imageView);
            }else if(doctype.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")){

                String filePath=mImageFile.getName();
                fileName.setVisibility(View.VISIBLE);
                fileName.setText(filePath);
                params.width=100;
                params.height=100;
                Picasso.get().load(R.drawable.spreadsheet).into(imageView);
            }else if(VideoMimeTypes.isVideoMimeType(doctype)){
                params.width=100;
                params.height=100;
                fileName.setText(mImageFile.getName());
                Picasso.get().load(R.drawable.video_player).into(imageView);
            } else{
                params.width=100;
                // The generic file icon uses a shorter 100 by 80 box.
                params.height=80;
                fileName.setText(mImageFile.getName());
                Picasso.get().load(R.drawable.file_icon).into(imageView);
            }
        }

        // The page is attached here before being returned, because ViewPager only keeps the
        // returned key and expects the view to be in the container already.
        container.addView(itemView);

        imageView.setOnClickListener(new View.OnClickListener()
       {
            @Override
            public void onClick(View v) {
                // The position is captured when the page is created, so it is the index the page
                // had at instantiation rather than one read again at tap time.
                clickListener.onRemove(v,position);

            }
        });

        return itemView;

    }


    // Removes the page view from the container.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of the multiple_image layout to be a RelativeLayout; any
        // other root type would throw ClassCastException here.
        container.removeView((RelativeLayout) object);
    }
}
