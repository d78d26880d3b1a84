/*
 * Previews an attachment in a dialog, as either a zoomable picture or a tap-to-play video.
 * initViews first loads an image from "imagePathString" as a local file or from "imageUrlString"
 * through the Volley ImageLoader. It then checks separately for a serialized "HashMap" argument
 * that holds a docType and a file path. For a video type it swaps the image view for the video
 * frame and toggles playback on taps; otherwise it decodes the path into the zoomable view.
 * onStart makes the window full width and content height and turns off cancelling, leaving the
 * close button to dismiss it.
 */
package com.android.suncity.CommonFiles.CommonComponent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.toolbox.ImageLoader;

import com.android.suncity.CommonFiles.utils.VideoMimeTypes;
import com.android.suncity.CommonFiles.utils.ZoomableImageView;
import com.android.suncity.core.api.RequestManager;
import com.suncity.android.R;

import java.util.HashMap;
import java.util.Iterator;

public class ImagePreviewDialog  extends DialogFragment implements View.OnClickListener{
    ZoomableImageView zoomImageView;
    ImageView closeButton;
    ImageLoader requestOptions;
    String imagePath;
    VideoView videoView;
    FrameLayout videoFrame;
    ImageView videoIcon;
    HashMap attachmentMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_image_dialog, container, false);
        initViews(view);

        return view;
    }

    private void initViews(View view){
        zoomImageView = (ZoomableImageView) view.findViewById(R.id.displayimage);
        videoView = (VideoView) view.findViewById(R.id.displayVideo);
        videoFrame =(FrameLayout) view.findViewById((R.id.frmVideo));
        videoIcon =(ImageView) view.findViewById((R.id.ivVideoView));
        closeButton = (ImageView) view.findViewById(R.id.mClose);
        requestOptions = RequestManager.getInstance(getActivity()).getImageLoader();
        if (getArguments() != null) {


            if (getArguments().containsKey("imagePathString")) {
                imagePath = getArguments().getString("imagePathString");
                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);

                zoomImageView.setImageBitmap(myBitmap);
            }else if (getArguments().containsKey("imageUrlString")) {
                imagePath = getArguments().getString("imageUrlString");
                zoomImageView.setDefaultImageResId(R.drawable.loading);
                zoomImageView.setImageUrl(imagePath, requestOptions);
            }
            // This check does not depend on the two above, so when both kinds of argument are
            // present the map's content is applied last and replaces any image set there.
            if (getArguments().containsKey("HashMap")) {
                attachmentMap= (HashMap) getArguments().getSerializable("HashMap");
                String docType = "";
                String filePath="";
                Iterator<String> it = attachmentMap.keySet().iterator();

                while (it.hasNext()) {

                    // The key "docType" is matched ignoring case, and every other key is treated
                    // as the file path. With several other keys the last one iterated wins, and
                    // HashMap iteration order is unspecified.
                    String key = it.next(); // get key
                    String value = (String) attachmentMap.get(key); // get value
                    if(key.equalsIgnoreCase("docType"))
                        docType=value;
                    else
                        filePath=value;

                }
                if(VideoMimeTypes.isVideoMimeType(docType)){
                    videoFrame.setVisibility(View.VISIBLE);
                    zoomImageView.setVisibility(View.GONE);


                    // Copied into a final local so the click listener can use it.
                    final String videoPath=filePath;

                    videoFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The play icon doubles as the state flag: visible means stopped. A
                            // tap while stopped hides it and plays from the start, because the
                            // path is set again after stopPlayback. A tap while playing shows the
                            // icon and stops.
                            if(videoIcon.getVisibility()==View.VISIBLE){
                                videoIcon.setVisibility(View.GONE);
                                videoView.stopPlayback();
                                videoView.setVideoPath(videoPath);
                                videoView.start();
                            }else{
                                videoIcon.setVisibility(View.VISIBLE);
                                videoView.stopPlayback();
                            }

                        }
                    });




                }else{
                    videoFrame.setVisibility(View.GONE);
                    zoomImageView.setVisibility(View.VISIBLE);
                    // Returns null if the path cannot be decoded, leaving the view without an
                    // image.
                    Bitmap myBitmap = BitmapFactory.decodeFile(filePath);

                    zoomImageView.setImageBitmap(myBitmap);
                }


            }
        }
        closeButton.setOnClickListener(this);
    }


    @Override
    public void onStart() {
        super.onStart();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        getDialog().getWindow().setBackgroundDrawable(null);

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike AttachmentPreviewDialog, the height wraps the content while the width fills the
        // screen.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    /**
     * This fragment is registered as a click listener only on closeButton in initViews, so any
     * click that reaches here comes from it.
     */
    @Override
    public void onClick(View view) {
            getDialog().dismiss();
    }


}
