/*
 * Glide loader that accepts models with a non-empty path and a non-negative time and fetches them
 * through FrameDataFetcher.
 */
package app.framedata

import android.graphics.Bitmap
import android.text.TextUtils
import com.renvozo.action.video.decoder.FrameDataFetcher
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

class FrameDataModelLoader : ModelLoader<FrameDataModel, Bitmap> {
    override fun buildLoadData(
        model: FrameDataModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Bitmap>? {
        // ObjectKey(model) uses data-class equality, so models with equal path, time and
        // originSize share a cache key; width, height and options are unused.
        return ModelLoader.LoadData(ObjectKey(model), FrameDataFetcher(model))
    }

    override fun handles(model: FrameDataModel): Boolean {
        return !TextUtils.isEmpty(model.path) && model.timeMs >= 0
    }
}
