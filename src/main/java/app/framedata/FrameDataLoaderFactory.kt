/*
 * Glide factory that hands out a new FrameDataModelLoader on every build call, letting Glide turn
 * FrameDataModel values into Bitmaps; teardown releases nothing.
 */
package app.framedata

import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class FrameDataLoaderFactory : ModelLoaderFactory<FrameDataModel, Bitmap> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<FrameDataModel, Bitmap> {
        return FrameDataModelLoader()
    }

    override fun teardown() {
    }
}
