package app.framedata

import android.graphics.Bitmap
import android.text.TextUtils
import com.renvozo.action.video.decoder.FrameDataFetcher
import h1.e_2
import l1.n
import x1.d_2

class FrameDataModelLoader : n<FrameDataModel, Bitmap> {
    override fun b(
        model: FrameDataModel,
        width: Int,
        height: Int,
        options: e_2
    ): n.a_2<Bitmap>? {
        // A new fetcher is built from the model for each request.
        return n.a_2(d_2(model), FrameDataFetcher(model))
    }

    override fun a(model: FrameDataModel): Boolean {
        // Rejects models with an empty path or a negative time such as timeMs = -1.
        return !TextUtils.isEmpty(model.path) && model.timeMs >= 0
    }
}
