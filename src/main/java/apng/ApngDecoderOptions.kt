package apng

import com.bumptech.glide.load.Option

/** Glide request option: true asks for the app's APNG frame decoder instead of the still-image one. */
object ApngDecoderOptions {
    @JvmField
    val APNG_DECODER: Option<Boolean> = Option.memory("apng.ApngDecoderOptions.APNG_DECODER", false)
}
