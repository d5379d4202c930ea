package com.talralor.genme.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Typed subclass of RequestOptions. Each override delegates to the base and casts the result back,
 * so chained calls keep returning GlideOptions and no option behaves differently.
 */
public final class GlideOptions extends RequestOptions {

    /**
     * The cast holds only while super returns this instance or a copy of the same class. Any other
     * result class throws ClassCastException at the call site.
     */
    @NonNull
    @Override
    public GlideOptions a(@NonNull BaseRequestOptions<?> other) {
        return (GlideOptions) super.a(other);
    }

    @NonNull
    @Override
    public GlideOptions b() {
        return (GlideOptions) super.b();
    }

    @NonNull
    @Override
    public GlideOptions c() {
        return (GlideOptions) super.c();
    }

    /**
     * Relies on the base clone keeping the runtime class, as Object.clone does. Otherwise the cast
     * fails.
     */
    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @NonNull
    @Override
    public GlideOptions f(@NonNull Class<?> clazz) {
        return (GlideOptions) super.f(clazz);
    }

    @NonNull
    @Override
    public GlideOptions g(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.g(strategy);
    }

    @NonNull
    @Override
    public GlideOptions h(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.h(strategy);
    }

    @NonNull
    @Override
    public GlideOptions i(int resourceId) {
        return (GlideOptions) super.i(resourceId);
    }

    @NonNull
    @Override
    public GlideOptions k(@NonNull DecodeFormat format) {
        return (GlideOptions) super.k(format);
    }

    @NonNull
    @Override
    public GlideOptions S() {
        return (GlideOptions) super.S();
    }

    @NonNull
    @Override
    public GlideOptions T() {
        return (GlideOptions) super.T();
    }

    @NonNull
    @Override
    public GlideOptions U() {
        return (GlideOptions) super.U();
    }

    @NonNull
    @Override
    public GlideOptions V() {
        return (GlideOptions) super.V();
    }

    @NonNull
    @Override
    public <Y> GlideOptions Z(@NonNull Class<Y> resourceClass, @NonNull h1.h_2<Y> transformation) {
        return (GlideOptions) super.Z(resourceClass, transformation);
    }

    @NonNull
    @Override
    public GlideOptions b0(int size) {
        return (GlideOptions) super.b0(size);
    }

    @NonNull
    @Override
    public GlideOptions c0(int width, int height) {
        return (GlideOptions) super.c0(width, height);
    }

    @NonNull
    @Override
    public GlideOptions d0(int resourceId) {
        return (GlideOptions) super.d0(resourceId);
    }

    @NonNull
    @Override
    public GlideOptions e0(Drawable drawable) {
        return (GlideOptions) super.e0(drawable);
    }

    @NonNull
    @Override
    public GlideOptions f0(@NonNull Priority priority) {
        return (GlideOptions) super.f0(priority);
    }

    /**
     * option and value share Y, so a value of the wrong type for the option does not compile.
     */
    @NonNull
    @Override
    public <Y> GlideOptions k0(@NonNull h1.d_2<Y> option, @NonNull Y value) {
        return (GlideOptions) super.k0(option, value);
    }

    @NonNull
    @Override
    public GlideOptions l0(@NonNull h1.b_2 key) {
        return (GlideOptions) super.l0(key);
    }

    @NonNull
    @Override
    public GlideOptions m0(float sizeMultiplier) {
        return (GlideOptions) super.m0(sizeMultiplier);
    }

    @NonNull
    @Override
    public GlideOptions n0(boolean skip) {
        return (GlideOptions) super.n0(skip);
    }

    @NonNull
    @Override
    public GlideOptions p0(@NonNull h1.h_2<Bitmap> transformation) {
        return (GlideOptions) super.p0(transformation);
    }

    @Override
    @SafeVarargs
    @NonNull
    public final GlideOptions u0(@NonNull h1.h_2<Bitmap>... transformations) {
        return (GlideOptions) super.u0(transformations);
    }

    @NonNull
    @Override
    public GlideOptions v0(boolean flag) {
        return (GlideOptions) super.v0(flag);
    }
}
