package com.android.suncity.CommonFiles.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

/**
 * Each override narrows the return type so chained calls stay typed as AppRequestBuilder with the
 * same TranscodeType. The casts assume the superclass hands back this class. Any other result
 * throws ClassCastException.
 */
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.j_2<TranscodeType> implements Cloneable {

    /**
     * Package-private, so instances come only from this package. AppRequestManager.c is where they
     * are created.
     */
    AppRequestBuilder(
            @NonNull com.bumptech.glide.c_2 glide,
            com.bumptech.glide.k_2 requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> p0(@Nullable com.bumptech.glide.r.e_2<TranscodeType> requestListener) {
        // p0, F0, G0 and J0 return this after the super call instead of casting its result, so the
        // chain always continues on the same builder.
        super.p0(requestListener);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.r.a_2<?> o) {
        return (AppRequestBuilder<TranscodeType>) super.a(o);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The cast holds only if the superclass clone keeps the runtime class.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> g(@NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.g(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> h(@NonNull com.bumptech.glide.load.o.j_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> k(@NonNull com.bumptech.glide.load.q.d.l_2 transformation) {
        return (AppRequestBuilder<TranscodeType>) super.k(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> l(int value) {
        return (AppRequestBuilder<TranscodeType>) super.l(value);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> C0(@Nullable com.bumptech.glide.r.e_2<TranscodeType> requestListener) {
        // Unlike p0 above, the super result is cast and returned, not this.
        return (AppRequestBuilder<TranscodeType>) super.C0(requestListener);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> D0(@Nullable Bitmap resource) {
        return (AppRequestBuilder<TranscodeType>) super.D0(resource);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> E0(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.E0(resourceId);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> F0(@Nullable Object model) {
        super.F0(model);
        return this;
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> G0(@Nullable String model) {
        super.G0(model);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> S() {
        return (AppRequestBuilder<TranscodeType>) super.S();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> V() {
        return (AppRequestBuilder<TranscodeType>) super.V();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> W() {
        return (AppRequestBuilder<TranscodeType>) super.W();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> Z(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.Z(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> a0(int size) {
        return (AppRequestBuilder<TranscodeType>) super.a0(size);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> b0(@NonNull com.bumptech.glide.g_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.b0(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestBuilder<TranscodeType> g0(@NonNull com.bumptech.glide.load.h_2<Y> option, @NonNull Y value) {
        return (AppRequestBuilder<TranscodeType>) super.g0(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> h0(@NonNull com.bumptech.glide.load.g_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.h0(key);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> i0(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.i0(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> j0(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.j0(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> k0(@NonNull com.bumptech.glide.load.m<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.k0(transformation);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> J0(@NonNull com.bumptech.glide.l_2<?, ? super TranscodeType> transitionOptions) {
        super.J0(transitionOptions);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> o0(boolean isRequired) {
        return (AppRequestBuilder<TranscodeType>) super.o0(isRequired);
    }
}
