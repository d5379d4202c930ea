package apngglide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.github.penfeizhou.animation.apng.decode.APNGDecoder;
import com.github.penfeizhou.animation.apng.decode.APNGParser;
import com.github.penfeizhou.animation.decode.FrameSeqDecoder;
import com.github.penfeizhou.animation.io.ByteBufferReader;
import com.github.penfeizhou.animation.loader.ByteBufferLoader;

import java.nio.ByteBuffer;

import apng.ApngDecoderOptions;

/**
 * Decodes an animated PNG held in a ByteBuffer into the APNG library's frame decoder, for requests that set
 * ApngDecoderOptions.APNG_DECODER; other requests and other images go to Glide's own decoders.
 */
public class FrameSeqByteBufferDecoder implements ResourceDecoder<ByteBuffer, FrameSeqDecoder> {

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) {
        return Boolean.TRUE.equals(options.get(ApngDecoderOptions.APNG_DECODER))
                && APNGParser.isAPNG(new ByteBufferReader(source));
    }

    @Override
    public Resource<FrameSeqDecoder> decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options) {
        APNGDecoder decoder = new APNGDecoder(new ByteBufferLoader() {
            @Override
            public ByteBuffer getByteBuffer() {
                source.position(0);
                return source;
            }
        }, null);
        return new Resource<FrameSeqDecoder>() {
            @NonNull
            @Override
            public Class<FrameSeqDecoder> getResourceClass() {
                return FrameSeqDecoder.class;
            }

            @NonNull
            @Override
            public FrameSeqDecoder get() {
                return decoder;
            }

            @Override
            public int getSize() {
                return source.limit();
            }

            @Override
            public void recycle() {
                decoder.stop();
            }
        };
    }
}
