package com.talralor.genme.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.talralor.genme.glide.connectity.AppConnectivityMonitor;
import com.talralor.genme.widget.video.decoder.apng.decode.FrameSeqDecoder;

import java.io.InputStream;
import java.nio.ByteBuffer;

import apngglide.FrameSeqBitmapTranscoder;
import apngglide.FrameSeqByteBufferDecoder;
import apngglide.FrameSeqDrawableTranscoder;
import apngglide.FrameSeqStreamDecoder;
import app.framedata.FrameDataLoaderFactory;
import app.framedata.FrameDataModel;
import l1.g_2;

import okhttp3.OkHttpClient;

/**
 * Registers app-specific decoders, transcoders and loaders with Glide through the overrides of
 * t1.a_2.
 */
public final class MyAppGlideModule extends t1.a_2 {

    @Override
    public boolean c() {
        return false;
    }

    /**
     * Calls super first, so the base setup runs before the connectivity monitor factory is
     * installed.
     */
    @Override
    public void b(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.b(context, builder);
        // Each call to the factory builds a new AppConnectivityMonitor.
        builder.b(AppConnectivityMonitor::new);
    }

    @Override
    public void a(@NonNull Context context, @NonNull Glide glide, Registry registry) {
        final OkHttpClient okHttpClient = OkHttpUtil.getClient();
        okHttpClient.i().l(15);

        final OkHttpUrlLoader.Factory urlLoaderFactory = new OkHttpUrlLoader.Factory(okHttpClient);

        // One decoder instance is shared. The stream decoder wraps it, and it is also registered
        // directly for ByteBuffer input, so both input types decode the same way.
        final FrameSeqByteBufferDecoder frameSeqByteBufferDecoder = new FrameSeqByteBufferDecoder();
        registry.p(
                InputStream.class,
                FrameSeqDecoder.class,
                new FrameSeqStreamDecoder(frameSeqByteBufferDecoder)
        );
        registry.p(
                ByteBuffer.class,
                FrameSeqDecoder.class,
                frameSeqByteBufferDecoder
        );
        // Both transcoders start from a FrameSeqDecoder, so a request can ask for either a
        // Drawable or a Bitmap.
        registry.u(FrameSeqDecoder.class, Drawable.class, new FrameSeqDrawableTranscoder());
        registry.u(FrameSeqDecoder.class, Bitmap.class, new FrameSeqBitmapTranscoder(glide.f()));
        // g_2 models are fetched as InputStream through the OkHttp client set up above.
        registry.v(g_2.class, InputStream.class, urlLoaderFactory);

        // FrameDataModel requests for Bitmap go through FrameDataLoaderFactory.
        registry.q(FrameDataModel.class, Bitmap.class, new FrameDataLoaderFactory());
    }

}
