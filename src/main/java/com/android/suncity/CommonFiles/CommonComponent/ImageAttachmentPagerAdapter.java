/*
 * Pages through attachments, each described by a map with "docType" and "filePath" entries, with
 * images supplied as Bitmaps in a parallel list. instantiateItem inflates a page and calls
 * bindItem, which copies the map's two values into the docType and filePath fields. A docType of
 * "image" shows the Bitmap at the same index via Glide; any other value shows a type icon and the
 * file name. Tapping a page opens a chooser that either previews the file in
 * AttachmentPreviewDialog or deletes the entry from both lists and hands the new lists to the
 * BitmapListListener.
 */
package com.android.suncity.CommonFiles.CommonComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.android.suncity.callbacks.listeners.BitmapListListener;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.suncity.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Adapter class for ViewPager
 */
public class ImageAttachmentPagerAdapter extends PagerAdapter {
    private final LayoutInflater inflater;
    /**
     * The index of each map must match the same index in bitmaps, because image pages read bitmaps
     * by position and removal deletes from both lists at one index.
     */
    private final ArrayList<Map<String,String>> fileInfos;
    private ArrayList<Bitmap> bitmaps;
    private final Context context;
    private FragmentManager fragmentManager;
    /**
     * Values of the page being bound, written by bindItem and read by bindFileItem; they are
     * shared across pages, so bindFileItem gives correct output only right after bindItem for the
     * same position.
     */
    private String docType;
    private String filePath;
    private BitmapListListener actionCallback;



    public ImageAttachmentPagerAdapter(Context context, ArrayList<Bitmap> bitmaps, ArrayList<Map<String,String>> fileInfos, boolean isDisplay, FragmentManager fragmentManager) {
        this.fileInfos =fileInfos;
        this.bitmaps=bitmaps;
        this.context=context;
        this.fragmentManager=fragmentManager;
        inflater = LayoutInflater.from(context);
        // The page count comes from the file info list alone; the size of the bitmaps list is not
        // compared with it.
        Log.e("documents size",""+fileInfos.size());
    }

    @Override
    public int getCount() {
        return fileInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        View itemView = inflater.inflate(R.layout.multiple_image, container,
                false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.mImageEdit);
        TextView fileName = (TextView) itemView.findViewById(R.id.filename);

        // Any exception during binding, such as a failed cast or a missing bitmap, is logged and
        // swallowed, so the ViewPager still gets a view back.
        try {
           bindItem(position,itemView,container,imageView,fileName);
        }catch (Exception e) {
            Log.e("Exception",""+e.getMessage());
        }

        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                showActionDialog(position);

            }
        });

        return itemView;

    }

    private void bindItem(int position,View itemView,ViewGroup container,ImageView imageView,TextView fileName)throws  Exception{

        // With raw types, each key and value is handled as Object; keys other than the two known
        // ones are only printed.
        Set set2 = fileInfos.get(position).entrySet();
        Iterator iterator2 = set2.iterator();
        while(iterator2.hasNext()) {
            Map.Entry me2 = (Map.Entry)iterator2.next();
            System.out.println(me2.getKey() + "=" + me2.getValue());

            if(me2.getKey().equals("docType")){
                docType=(String)me2.getValue();
                Log.e("doctype",docType);
            }else if(me2.getKey().equals("filePath")){
                filePath=(String)me2.getValue();
                Log.e("filePath",filePath);
            }

        }

        // A switch on a String compares with equals, so only the exact lowercase "image" takes the
        // bitmap path; every MIME type, video types included, goes to bindFileItem.
        switch(docType){
            case "image":
               bindImageItem(position,itemView,container,imageView,fileName);
                break;
            default:
               bindFileItem(position,itemView,container,imageView,fileName);
                break;
        }


    }

    private void bindImageItem(int position,View itemView,ViewGroup container,ImageView imageView,TextView fileName){
        // asBitmap with a Bitmap as the model lets Glide show the in-memory image without reading
        // the file path.
        Glide.with(context)
                .asBitmap()
                .load(bitmaps.get(position))
                .into(imageView);
        // Each bind method adds the page to the container itself, so addView runs only when
        // binding gets this far.
        container.addView(itemView);
    }

    private void bindFileItem(int position,View itemView,ViewGroup container,ImageView imageView,TextView fileName){

        final ViewGroup.LayoutParams params = imageView.getLayoutParams();

        File mImageFile = new File(Uri.parse(filePath).getPath());
        Log.e("Path", mImageFile.getName());


        // Video types are listed here one by one, so a video type missing from this list shows the
        // generic file icon.
        switch(docType){
            case "video/mp4":
            case "video/quicktime":
            case "video/x-flv":
            case "video/x-ms-wmv":
            case "video/3gpp":
            case "video/MP2T":
            case "video/x-msvideo":
            case "application/x-mpegURL":

                fileName.setVisibility(View.VISIBLE);
                fileName.setText(mImageFile.getName());
                // Icons are fixed at 100 by 100 pixels on the image view's own LayoutParams,
                // applied at layout; the generic icon below uses 100 by 80.
                params.width=100;
                params.height=100;
                Picasso.get().load(R.drawable.video_player).into(imageView);
                break;
            case "application/pdf":
                String filePath=mImageFile.getName();
                fileName.setVisibility(View.VISIBLE);
                fileName.setText(filePath);
                params.width=100;
                params.height=100;
                Picasso.get().load(R.drawable.pdf).into(imageView);
                break;
            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                String filePath2=mImageFile.getName();
                fileName.setVisibility(View.VISIBLE);
                fileName.setText(filePath2);
                params.width=100;
                params.height=100;
                Picasso.get().load(R.drawable.word).into(imageView);
                break;
            case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                String filePath3=mImageFile.getName();
                fileName.setVisibility(View.VISIBLE);
                fileName.setText(filePath3);

                params.width=100;
                params.height=100;
                Picasso.get().load(R.drawable.ppt).into(imageView);
                break;
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                String filePath4=mImageFile.getName();
                fileName.setVisibility(View.VISIBLE);
                fileName.setText(filePath4);
                params.width=100;
                params.height=100;
                Picasso.get().load(R.drawable.spreadsheet).into(imageView);
                break;
            default:
                params.width=100;
                params.height=80;
                fileName.setText(mImageFile.getName());
                Picasso.get().load(R.drawable.file_icon).into(imageView);
                break;
        }

        container.addView(itemView);

    }

    /**
     * Must be set before the user picks Remove, because the Remove handler calls this callback
     * directly.
     */
    public void setActionCallback(BitmapListListener actionCallback){
        this.actionCallback=actionCallback;
    }

    private void showActionDialog(final int position){
        // The chosen item is matched by its label text, so these strings and the comparisons below
        // must change together.
        final CharSequence[] items ={"Zoom Image","Remove"};

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);

        builder.setTitle("Select Action!");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals("Zoom Image")) {
                    AttachmentPreviewDialog myDialogFragment = new AttachmentPreviewDialog();
                    Bundle args = new Bundle();
                    // The preview gets the stored file path under "imagePathString", so
                    // AttachmentPreviewDialog decodes it as a local file.
                    args.putString("imagePathString",fileInfos.get(position).get("filePath"));
                    myDialogFragment.setArguments(args);

                    myDialogFragment.show(fragmentManager, "PreviewDialog");
                }else if (items[which].equals("Remove")) {

                    // Both lists shrink at the same index to stay aligned; removing position 1 of
                    // three entries moves the former index 2 to index 1 in both. The adapter does
                    // not call notifyDataSetChanged here; the updated lists go to the callback.
                    bitmaps.remove(position);
                    fileInfos.remove(position);

                    actionCallback.onBitmapList(bitmaps,fileInfos);
                }
            }
        });

        builder.show();
    }


    // Removes the page view from the container.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the inflated page root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }
}
