package com.android.suncity.CommonFiles.utils;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

/**
 * Each override here only narrows the return type, so a chain started on this class keeps
 * returning AppRequestOptions. Every cast holds only while the superclass returns an instance of
 * this class. Any other result throws ClassCastException at the call.
 */
public final class AppRequestOptions extends com.bumptech.glide.r.f_2 implements Cloneable {

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions k(@NonNull com.bumptech.glide.load.q.d.l_2 transformation) {
    return (AppRequestOptions) super.k(transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions l(int value) {
    return (AppRequestOptions) super.l(value);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions m() {
    return (AppRequestOptions) super.m();
  }

  @SuppressWarnings("CheckResult")
  @Override public AppRequestOptions R() {
    super.R();
    return (AppRequestOptions) this;
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions S() {
    return (AppRequestOptions) super.S();
  }

  @SuppressWarnings("CheckResult")
  @Override public AppRequestOptions V() {
    return (AppRequestOptions) super.V();
  }

  @SuppressWarnings("CheckResult")
  @Override public AppRequestOptions W() {
    return (AppRequestOptions) super.W();
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions Z(int width, int height) {
    return (AppRequestOptions) super.Z(width, height);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions a0(int value) {
    return (AppRequestOptions) super.a0(value);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions b0(@NonNull com.bumptech.glide.g_2 priority) {
    return (AppRequestOptions) super.b0(priority);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> AppRequestOptions g0(@NonNull com.bumptech.glide.load.h_2<Y> option, @NonNull Y value) {
    return (AppRequestOptions) super.g0(option, value);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions h0(@NonNull com.bumptech.glide.load.g_2 signature) {
    return (AppRequestOptions) super.h0(signature);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions i0(float sizeMultiplier) {
    return (AppRequestOptions) super.i0(sizeMultiplier);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions j0(boolean skipMemoryCache) {
    return (AppRequestOptions) super.j0(skipMemoryCache);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions k0(@NonNull com.bumptech.glide.load.m<Bitmap> transformation) {
    return (AppRequestOptions) super.k0(transformation);
  }

  @NonNull
  @SuppressWarnings("CheckResult")
  @Override public
  AppRequestOptions o0(boolean isRequired) {
    return (AppRequestOptions) super.o0(isRequired);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public AppRequestOptions a(@NonNull com.bumptech.glide.r.a_2<?> o) {
    return (AppRequestOptions) super.a(o);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public AppRequestOptions b() {
    return (AppRequestOptions) super.b();
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions d() {
    return (AppRequestOptions) super.d();
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions e() {
    return (AppRequestOptions) super.e();
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions clone() {
    return (AppRequestOptions) super.clone();
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions g(@NonNull Class<?> resourceClass) {
    return (AppRequestOptions) super.g(resourceClass);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions h(@NonNull com.bumptech.glide.load.o.j_2 strategy) {
    return (AppRequestOptions) super.h(strategy);
  }

  @NonNull
  @CheckResult
  @Override
  public AppRequestOptions i() {
    return (AppRequestOptions) super.i();
  }
}
