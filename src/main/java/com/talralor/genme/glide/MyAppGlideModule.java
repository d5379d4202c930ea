/*
 * Configures Glide when it starts. It turns off manifest module scanning and watches network state
 * with AppConnectivityMonitor. Stream and byte buffer data are first offered to the frame sequence
 * decoders, and their FrameSeqDecoder result is transcoded to a Drawable or a single Bitmap.
 * GlideUrl downloads run over the OkHttp client, and FrameDataModel objects get their own Bitmap
 * loader.
 */
package com.talralor.genme.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.talralor.genme.glide.connectity.AppConnectivityMonitor;
import com.github.penfeizhou.animation.decode.FrameSeqDecoder;

import java.io.InputStream;
import java.nio.ByteBuffer;

import apngglide.FrameSeqBitmapTranscoder;
import apngglide.FrameSeqByteBufferDecoder;
import apngglide.FrameSeqDrawableTranscoder;
import apngglide.FrameSeqStreamDecoder;
import app.framedata.FrameDataLoaderFactory;
import app.framedata.FrameDataModel;

import okhttp3.OkHttpClient;

/**
 * Registers app-specific decoders, transcoders and loaders with Glide through the overrides of
 * AppGlideModule.
 */
public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // With false, Glide does not look for GlideModule entries in AndroidManifest.xml, so this
        // annotated module is the only configuration source.
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // The constructor reference fits ConnectivityMonitorFactory.build, which supplies a
        // context and a connectivity listener for each monitor.
        builder.setConnectivityMonitorFactory(AppConnectivityMonitor::new);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, Registry registry) {
        final OkHttpClient okHttpClient = OkHttpUtil.getClient();
        // Allows up to 15 concurrent calls to one host on this client's dispatcher, above OkHttp's
        // default of 5.
        okHttpClient.dispatcher().setMaxRequestsPerHost(15);

        final OkHttpUrlLoader.Factory urlLoaderFactory = new OkHttpUrlLoader.Factory(okHttpClient);

        // One decoder instance serves two registrations: the stream decoder delegates to it, and
        // it also decodes ByteBuffer data directly.
        final FrameSeqByteBufferDecoder frameSeqByteBufferDecoder = new FrameSeqByteBufferDecoder();
        // prepend places this decoder ahead of Glide's built-in InputStream decoders, so frame
        // sequence formats are tried before the standard image decoders.
        registry.prepend(
                InputStream.class,
                FrameSeqDecoder.class,
                new FrameSeqStreamDecoder(frameSeqByteBufferDecoder)
        );
        registry.prepend(
                ByteBuffer.class,
                FrameSeqDecoder.class,
                frameSeqByteBufferDecoder
        );
        registry.register(FrameSeqDecoder.class, Drawable.class, new FrameSeqDrawableTranscoder());
        // The Bitmap transcoder is given Glide's shared bitmap pool, while the Drawable transcoder
        // needs no pool.
        registry.register(FrameSeqDecoder.class, Bitmap.class, new FrameSeqBitmapTranscoder(glide.getBitmapPool()));
        // GlideUrl models are fetched as InputStream through the OkHttp client set up above.
        registry.replace(GlideUrl.class, InputStream.class, urlLoaderFactory);

        // append adds this loader after any existing loaders for FrameDataModel, with Bitmap as
        // the data it yields.
        registry.append(FrameDataModel.class, Bitmap.class, new FrameDataLoaderFactory());
    }

}
