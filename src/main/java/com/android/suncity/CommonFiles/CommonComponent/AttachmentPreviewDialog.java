/*
 * Shows one image full screen in a dialog with a zoomable view and a close button. initViews takes
 * the image source from the fragment arguments, checking "imagePathString", then "imageUrlString",
 * then "mEventurl", and uses only the first key present. A local path is decoded straight into a
 * Bitmap. URLs go through the shared Volley ImageLoader from RequestManager, with a loading
 * drawable shown first. onStart stretches the window and makes it non-cancelable, so the close
 * button is the way out.
 */
package com.android.suncity.CommonFiles.CommonComponent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.android.volley.toolbox.ImageLoader;

import com.android.suncity.CommonFiles.utils.ZoomableImageView;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.suncity.android.R;

import java.util.Random;

public class AttachmentPreviewDialog extends DialogFragment implements View.OnClickListener{
    ZoomableImageView zoomImageView;
    ImageView closeButton;
    String imageUrl;
    ImageLoader requestOptions;

    private LinearLayout attachmentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog title bar; a theme of 0 lets DialogFragment pick its
        // default theme for that style.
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
        Random random = new Random();
        new SessionManager(getActivity());
        getActivity();

        zoomImageView = (ZoomableImageView) view.findViewById(R.id.displayimage);
        closeButton = (ImageView) view.findViewById(R.id.mClose);
        attachmentLayout = (LinearLayout) view.findViewById(R.id.mAttachmentLayout);
        requestOptions = RequestManager.getInstance(getActivity()).getImageLoader();
        if (getArguments() != null) {

            if (getArguments().containsKey("imagePathString")) {
                imageUrl = getArguments().getString("imagePathString");
                // decodeFile reads the whole image at full resolution from the filesystem path; if
                // the file cannot be decoded it returns null and the view is given no image.
                Bitmap myBitmap = BitmapFactory.decodeFile(imageUrl);
                zoomImageView.setImageBitmap(myBitmap);
            }else if (getArguments().containsKey("imageUrlString")) {
                imageUrl = getArguments().getString("imageUrlString");
                zoomImageView.setDefaultImageResId(R.drawable.loading);
                zoomImageView.setImageUrl(imageUrl, requestOptions);
            } else if (getArguments().containsKey("mEventurl")) {
                // Only the event URL case reveals the attachment layout; the other two sources
                // leave it as inflated.
                attachmentLayout.setVisibility(View.VISIBLE);
                imageUrl = getArguments().getString("mEventurl");
                zoomImageView.setDefaultImageResId(R.drawable.loading);
                zoomImageView.setImageUrl(imageUrl, requestOptions);
            }

        }
        closeButton.setOnClickListener(this);
    }


    @Override
    public void onStart() {
        super.onStart();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the dialog's other window settings, so only
        // the width and height are replaced.
        params.copyFrom(getDialog().getWindow().getAttributes());
        // Clearing the background removes the default dialog frame, so the layout's own background
        // fills the window.
        getDialog().getWindow().setBackgroundDrawable(null);

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCanceledOnTouchOutside(false);
        // With both cancel paths turned off, neither the back key nor an outside touch closes the
        // dialog; only onClick below does.
        getDialog().setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mClose) {
            getDialog().dismiss();
        }
    }


}
