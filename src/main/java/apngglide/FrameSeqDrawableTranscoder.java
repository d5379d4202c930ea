package apngglide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.apng.decode.APNGDecoder;
import com.github.penfeizhou.animation.decode.FrameSeqDecoder;

/** Hands a decoded APNG on as the library's animated drawable. */
public class FrameSeqDrawableTranscoder implements ResourceTranscoder<FrameSeqDecoder, Drawable> {

    @Override
    public Resource<Drawable> transcode(@NonNull Resource<FrameSeqDecoder> toTranscode, @NonNull Options options) {
        FrameSeqDecoder decoder = toTranscode.get();
        APNGDrawable animation = new APNGDrawable((APNGDecoder) decoder);
        return new DrawableResource<Drawable>(animation) {
            @NonNull
            @Override
            public Class<Drawable> getResourceClass() {
                return Drawable.class;
            }

            @Override
            public int getSize() {
                return decoder.getMemorySize();
            }

            @Override
            public void recycle() {
                animation.stop();
            }
        };
    }
}
