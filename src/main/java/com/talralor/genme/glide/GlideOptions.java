/*
 * Gives Glide's RequestOptions a covariant return type, so a chain of option calls keeps the
 * GlideOptions type from start to end. Each override calls the base setter and casts its result
 * back to GlideOptions. No state is added: all option values stay in the inherited RequestOptions
 * fields. GlideRequestManager wraps its default options in this type. Setters that are not
 * overridden here still work, but they return the base type and so end a typed chain.
 */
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
 * The casts below succeed because the base setters return this instance or a clone of it, and
 * Object.clone keeps the runtime class GlideOptions.
 */
public final class GlideOptions extends RequestOptions {

    @NonNull
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Copies onto this instance only the values that were explicitly set on other, which may
        // be any BaseRequestOptions. GlideRequestManager uses this to turn a plain RequestOptions
        // into GlideOptions.
        return (GlideOptions) super.apply(other);
    }

    @NonNull
    @Override
    public GlideOptions autoClone() {
        // Locks these options. Any later setter call then returns a changed copy and leaves this
        // instance as it is.
        return (GlideOptions) super.autoClone();
    }

    @NonNull
    @Override
    public GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    public GlideOptions clone() {
        // The copy keeps the runtime class, so the cast holds. After autoClone, setters act on
        // such a copy.
        return (GlideOptions) super.clone();
    }

    @NonNull
    @Override
    public GlideOptions decode(@NonNull Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @NonNull
    @Override
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    public GlideOptions error(int resourceId) {
        // resourceId names an Android drawable resource that is shown when the load fails.
        return (GlideOptions) super.error(resourceId);
    }

    @NonNull
    @Override
    public GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @NonNull
    @Override
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    public GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @NonNull
    @Override
    public <Y> GlideOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull com.bumptech.glide.load.Transformation<Y> transformation) {
        // Unlike transform, an optional transform is skipped for resource types it has no
        // transformation for, instead of failing the load.
        return (GlideOptions) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @Override
    public GlideOptions override(int size) {
        // Same as override(size, size): a square target of size pixels on each side.
        return (GlideOptions) super.override(size);
    }

    @NonNull
    @Override
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @NonNull
    @Override
    public GlideOptions placeholder(int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    public GlideOptions placeholder(Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @NonNull
    @Override
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @NonNull
    @Override
    public <Y> GlideOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (GlideOptions) super.set(option, value);
    }

    @NonNull
    @Override
    public GlideOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (GlideOptions) super.signature(key);
    }

    @NonNull
    @Override
    public GlideOptions sizeMultiplier(float sizeMultiplier) {
        // Scales the target size and must lie from 0 to 1. For example, 0.5 on a 200x100 target
        // decodes at 100x50.
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public GlideOptions skipMemoryCache(boolean skip) {
        // true bypasses only the memory cache; disk caching still follows diskCacheStrategy.
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @NonNull
    @Override
    public GlideOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    @NonNull
    public final GlideOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.transform(transformations);
    }

    @NonNull
    @Override
    public GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }
}
