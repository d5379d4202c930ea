package com.talralor.genme.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import s1.i_2;

/**
 * Request manager that hands out GlideRequestBuilder, so callers get the typed builder.
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(@NonNull Glide glide, @NonNull s1.e_2 lifecycle, @NonNull i_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder created here is a GlideRequestBuilder. The casts in b, c and i through m rely
     * on the base creating its builders through this method.
     */
    @NonNull
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<Bitmap> b() {
        return (GlideRequestBuilder<Bitmap>) super.b();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> c() {
        return (GlideRequestBuilder<Drawable>) super.c();
    }

    // Wraps foreign options in GlideOptions before handing them to the base manager.
    @Override
    protected void r(@NonNull RequestOptions toSet) {
        // Either branch passes super a GlideOptions, so later casts of the stored options to
        // GlideOptions hold. Instances that are already GlideOptions go through as they are, so
        // they are never wrapped twice.
        if (toSet instanceof GlideOptions) {
            super.r(toSet);
        } else {
            super.r(new GlideOptions().a(toSet));
        }
    }

    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> i(Bitmap bitmap) {
        return (GlideRequestBuilder<Drawable>) super.i(bitmap);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> j(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.j(uri);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> k(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.k(resourceId);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> l(Object model) {
        return (GlideRequestBuilder<Drawable>) super.l(model);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> m(String string) {
        return (GlideRequestBuilder<Drawable>) super.m(string);
    }

}
