package apngglide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteBufferUtil;
import com.github.penfeizhou.animation.apng.decode.APNGParser;
import com.github.penfeizhou.animation.decode.FrameSeqDecoder;
import com.github.penfeizhou.animation.io.StreamReader;

import java.io.IOException;
import java.io.InputStream;

import apng.ApngDecoderOptions;

/** Reads a stream whole and decodes it with the ByteBuffer decoder it wraps. */
public class FrameSeqStreamDecoder implements ResourceDecoder<InputStream, FrameSeqDecoder> {
    private final ResourceDecoder<java.nio.ByteBuffer, FrameSeqDecoder> byteBufferDecoder;

    public FrameSeqStreamDecoder(ResourceDecoder<java.nio.ByteBuffer, FrameSeqDecoder> byteBufferDecoder) {
        this.byteBufferDecoder = byteBufferDecoder;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        return Boolean.TRUE.equals(options.get(ApngDecoderOptions.APNG_DECODER))
                && APNGParser.isAPNG(new StreamReader(source));
    }

    @Override
    public Resource<FrameSeqDecoder> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        return byteBufferDecoder.decode(ByteBufferUtil.fromStream(source), width, height, options);
    }
}
