package app.framedata

import android.graphics.Bitmap
import l1.n
import l1.o_2
import l1.r_2

class FrameDataLoaderFactory : o_2<FrameDataModel, Bitmap> {
    /**
     * Returns a new loader on each call. multiFactory is not used.
     */
    override fun b(multiFactory: r_2): n<FrameDataModel, Bitmap> {
        return FrameDataModelLoader()
    }

    override fun a() {
    }
}
