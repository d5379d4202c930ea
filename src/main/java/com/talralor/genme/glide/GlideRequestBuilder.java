package com.talralor.genme.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Typed RequestBuilder. Every override delegates to the base and casts the result back, so a chain
 * of calls stays a GlideRequestBuilder of the same TranscodeType.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only classes in com.talralor.genme.glide can construct it.
     * GlideRequestManager.a is the path used here.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The cast needs super to return this builder or a copy of the same class. A result of another
     * class fails with ClassCastException at the call.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> a(@NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> c() {
        return (GlideRequestBuilder<TranscodeType>) super.c();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> d() {
        return (GlideRequestBuilder<TranscodeType>) super.d();
    }

    /**
     * Relies on the base copy keeping the runtime class. Otherwise the cast fails.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> f(@NonNull Class<?> decodeClass) {
        return (GlideRequestBuilder<TranscodeType>) super.f(decodeClass);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> g(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> h(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> i(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.i(resourceId);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> j() {
        return (GlideRequestBuilder<TranscodeType>) super.j();
    }

    /**
     * The listener must match TranscodeType, so a listener for another result type does not
     * compile.
     */
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> K0(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.K0(requestListener);
    }

    /**
     * L0 through P0 each set only the source model. The result type stays TranscodeType, as fixed
     * when the builder was created.
     */
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> L0(Bitmap bitmap) {
        return (GlideRequestBuilder<TranscodeType>) super.L0(bitmap);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> M0(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.M0(uri);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> N0(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.N0(resourceId);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> O0(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.O0(model);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> P0(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.P0(string);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> p0(@NonNull h1.h_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.p0(transformation);
    }

    /**
     * The bound ? super TranscodeType requires transition options that accept TranscodeType or a
     * supertype of it.
     */
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> W0(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.W0(transitionOptions);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> v0(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.v0(flag);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> w0(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.w0(requestListener);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> S() {
        return (GlideRequestBuilder<TranscodeType>) super.S();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> T() {
        return (GlideRequestBuilder<TranscodeType>) super.T();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> U() {
        return (GlideRequestBuilder<TranscodeType>) super.U();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> V() {
        return (GlideRequestBuilder<TranscodeType>) super.V();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> b0(int size) {
        return (GlideRequestBuilder<TranscodeType>) super.b0(size);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> c0(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(width, height);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> d0(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(resourceId);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> e0(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(drawable);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> f0(@NonNull Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(priority);
    }

    @NonNull
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> k0(@NonNull h1.d_2<Y> option, @NonNull Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.k0(option, value);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> l0(@NonNull h1.b_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.l0(key);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> m0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.m0(sizeMultiplier);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> n0(boolean skip) {
        return (GlideRequestBuilder<TranscodeType>) super.n0(skip);
    }
}
