/*
 * Sets up a single-image viewer: onCreate reads the launching intent's extras once to pick the
 * image source, and the only click listener registered, the close button's, ends the screen.
 */
package com.android.suncity.CommonFiles.utils;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.suncity.core.api.RequestManager;
import com.suncity.android.R;

/**
 * Shows one image full screen: a remote one from the "imageUrlString" extra, or a local file from
 * the "imagePathString" extra. The close button finishes the screen.
 */
public class ShowImage extends AppCompatActivity implements View.OnClickListener {

    private ZoomableImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        imageView = (ZoomableImageView) findViewById(R.id.displayimage);
        ImageView closeButton = (ImageView) findViewById(R.id.mClose);
        closeButton.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The URL extra wins when both are present; with neither, or with no extras at all,
            // the view stays empty.
            if (extras.getString("imageUrlString") != null) {
                // The network view shows this drawable until the loader delivers the remote image.
                imageView.setDefaultImageResId(R.drawable.loading);
                imageView.setImageUrl(extras.getString("imageUrlString"),
                        RequestManager.getInstance(this).getImageLoader());
            } else if (extras.getString("imagePathString") != null) {
                // decodeFile returns null for a missing or unreadable file, which leaves the view
                // blank.
                imageView.setImageBitmap(BitmapFactory.decodeFile(extras.getString("imagePathString")));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button has this listener, so any click here finishes the activity.
        finish();
    }
}
