/*
 * Wraps a single Glide load so a progress bar shows before the request starts and is hidden by
 * whichever callback ends it. The caller's listener hears each callback after the bar is hidden.
 * Its boolean answer tells Glide whether the outcome was already handled, in which case Glide does
 * not update the ImageView itself.
 */
package com.android.suncity.CommonFiles.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads an image with Glide into an ImageView while a ProgressBar shows, and hides the bar when
 * the load ends either way. An extra listener, when given, hears the same outcome.
 */
public class ImageLoadingHelper {

    private final ImageView imageView;
    private final ProgressBar progressBar;
    /**
     * Optional; when null, both callbacks return false and Glide applies the result or error
     * drawable to the view.
     */
    private final RequestListener<Drawable> listener;

    public ImageLoadingHelper(ImageView imageView, ProgressBar progressBar, RequestListener<Drawable> listener) {
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.listener = listener;
    }

    public void load(String url, RequestOptions options) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        hideProgress();
                        // False lets Glide show any error drawable set in the options; a listener
                        // returning true stops that.
                        return listener != null && listener.onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        hideProgress();
                        // False lets Glide place the drawable in the view; a listener returning
                        // true keeps it from doing so.
                        return listener != null && listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }
                })
                .into(imageView);
    }

    /**
     * The bar is optional, so the null check lets loads run without one.
     */
    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
