package com.renvozo.action.video.decoder

import android.graphics.Bitmap
import app.framedata.FrameDataModel
import app.framedata.VideoFrameLoader
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher

/** Fetches the frame of [model] (the video at its time) for Glide. */
class FrameDataFetcher(val model: FrameDataModel) : DataFetcher<Bitmap> {
    @Volatile
    var callback: DataFetcher.DataCallback<in Bitmap>? = null
        private set

    private val loader = VideoFrameLoader(model.path, true)

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        this.callback = callback
        loader.loadFrame(this)
    }

    override fun cleanup() {
        callback = null
    }

    override fun cancel() {
        loader.cancel()
    }

    override fun getDataClass(): Class<Bitmap> = Bitmap::class.java

    override fun getDataSource(): DataSource = DataSource.LOCAL
}
