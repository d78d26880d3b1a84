package com.android.suncity.CommonFiles.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

/**
 * Overrides the builder methods so requests started here are typed as AppRequestBuilder, and
 * stored options as AppRequestOptions.
 */
public class AppRequestManager extends com.bumptech.glide.k_2 {


    public AppRequestManager(@NonNull com.bumptech.glide.c_2 glide, com.bumptech.glide.o.h_2 lifecycle,
            com.bumptech.glide.o.m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> c(@NonNull Class<ResourceType> resourceClass) {
        // The casts in g, n, s, t and u below succeed only when the superclass creates those
        // builders through this method.
        return new AppRequestBuilder<>(e, this, resourceClass, f);
    }

    @NonNull
    @Override
    public AppRequestBuilder<Bitmap> g() {
        return (AppRequestBuilder<Bitmap>) super.g();
    }

    @NonNull
    @Override
    public AppRequestBuilder<Drawable> n() {
        return (AppRequestBuilder<Drawable>) super.n();
    }

    @NonNull
    @Override
    public AppRequestBuilder<Drawable> s(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.s(resourceId);
    }

    @NonNull
    @Override
    public AppRequestBuilder<Drawable> t(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.t(model);
    }

    @NonNull
    @Override
    public AppRequestBuilder<Drawable> u(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.u(string);
    }

    /**
     * Passes the options on as {@link AppRequestOptions}, copying them into a new
     * instance when they are of another type.
     *
     * @param requestOptions The options.
     */
    @Override
    protected void z(@NonNull com.bumptech.glide.r.f_2 requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            // Already the right type, so it is passed on as the same object without copying.
            super.z(requestOptions);
        } else {
            super.z(new AppRequestOptions().a(requestOptions));
        }
    }
}
