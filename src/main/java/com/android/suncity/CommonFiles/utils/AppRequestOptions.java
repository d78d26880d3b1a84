/*
 * Keeps Glide's request options typed as AppRequestOptions through a chain of calls. Each override
 * forwards to RequestOptions and casts the object it returns, which the superclass produces from
 * this instance or from a copy of it. AppRequestManager.setRequestOptions uses apply() here to
 * turn options of any other type into this one before passing them on, so the manager always ends
 * up holding AppRequestOptions. The class is final, so no subclass narrows the type further.
 */
package com.android.suncity.CommonFiles.utils;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions downsample(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy transformation) {
    return (AppRequestOptions) super.downsample(transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions error(int value) {
    return (AppRequestOptions) super.error(value);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions fitCenter() {
    return (AppRequestOptions) super.fitCenter();
  }

  /**
   * Returns this directly instead of casting, because lock() marks this same instance as
   * unchangeable; later setters then fail unless autoClone() was used.
   */
  @SuppressWarnings("CheckResult")
  @Override public AppRequestOptions lock() {
    super.lock();
    return this;
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions optionalCenterCrop() {
    return (AppRequestOptions) super.optionalCenterCrop();
  }

  @SuppressWarnings("CheckResult")
  @Override public AppRequestOptions optionalCircleCrop() {
    return (AppRequestOptions) super.optionalCircleCrop();
  }

  @SuppressWarnings("CheckResult")
  @Override public AppRequestOptions optionalFitCenter() {
    return (AppRequestOptions) super.optionalFitCenter();
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions override(int width, int height) {
    // Fixed decode size in pixels, width then height.
    return (AppRequestOptions) super.override(width, height);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions placeholder(int value) {
    return (AppRequestOptions) super.placeholder(value);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions priority(@NonNull com.bumptech.glide.Priority priority) {
    return (AppRequestOptions) super.priority(priority);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> AppRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
    return (AppRequestOptions) super.set(option, value);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions signature(@NonNull com.bumptech.glide.load.Key signature) {
    return (AppRequestOptions) super.signature(signature);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
    return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
    return (AppRequestOptions) super.transform(transformation);
  }

  @NonNull
  @SuppressWarnings("CheckResult")
  @Override public
  AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean isRequired) {
    return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(isRequired);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public AppRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> o) {
    // AppRequestManager.setRequestOptions calls this on a fresh instance to copy foreign options;
    // values set in o override those already present here.
    return (AppRequestOptions) super.apply(o);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public AppRequestOptions autoClone() {
    // Locks this instance and makes every later change act on a copy instead, so shared default
    // options stay untouched.
    return (AppRequestOptions) super.autoClone();
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions centerInside() {
    return (AppRequestOptions) super.centerInside();
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions circleCrop() {
    return (AppRequestOptions) super.circleCrop();
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions clone() {
    // The copy carries the same settings but can be changed independently, even after this
    // instance has been locked.
    return (AppRequestOptions) super.clone();
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
    return (AppRequestOptions) super.decode(resourceClass);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
    return (AppRequestOptions) super.diskCacheStrategy(strategy);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions dontAnimate() {
    return (AppRequestOptions) super.dontAnimate();
  }
}
