/*
 * Shows one full-size picture page of the detail list in a gesture image view. The holder reads
 * its size, top margin and matrix padding from the owning AlbumDetailAdapter once in init, so
 * those values must be set before holders are created. Releasing a finger outside the image, or
 * tapping the item, snaps the image back to its layout and reports onImageReleased. A bind resets
 * the matrix before loading, and recycling clears the pending Glide request.
 */
package app.album.ui2

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.request.RequestListener
import com.talralor.genme.album.R
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.widget.gestureImage.GestureImageView

class AlbumPictureViewHolder(
    itemView: View,
    val adapter: AlbumDetailAdapter
) : BaseViewHolder(itemView) {
    val pictureView: GestureImageView = itemView.findViewById(R.id.iv_picture)
    private val container = itemView.findViewById<View?>(R.id.container)

    init {
        // Apply stored item size to container
        container?.let {
            // -1 means no size is stored, so the layout's own width or height is kept.
            if (adapter.itemWidth != -1) it.layoutParams.width = adapter.itemWidth
            if (adapter.itemHeight != -1) it.layoutParams.height = adapter.itemHeight
        }

        // Apply stored top margin to picture view
        val params = pictureView.layoutParams as ViewGroup.MarginLayoutParams
        // The margin is copied even when it is still -1.
        params.topMargin = adapter.topMargin
        pictureView.layoutParams = params

        itemView.setOnClickListener(::onItemClicked)
        // This runs after pictureView is assigned, because the adapter configures that view's
        // matrix layer.
        adapter.adjustImageMatrix(this)
        pictureView.setOnFingerListener(object : GestureImageView.FingerListener {
            override fun onMinorFingerDown2() {
                // Keep the RecyclerView from intercepting touches while the image is handled
                adapter.callback.getRecyclerView()?.requestDisallowInterceptTouchEvent(true)
            }

            override fun onMinorFingerUp2() {
                // Re-allow interception
                adapter.callback.getRecyclerView()?.requestDisallowInterceptTouchEvent(false)
            }

            override fun onMajorFingerUp(e: MotionEvent) {
                super.onMajorFingerUp(e)
                // A release inside the image keeps the user's zoom and pan.
                if (!pictureView.imageMatrixLayer.containsPoint(e)) {
                    // Reset image matrix if touch point is outside the image
                    pictureView.imageMatrixLayer.relayoutImage()
                    adapter.callback.onImageReleased()
                }
            }
        })
    }

    private fun onItemClicked(v: View) {
        pictureView.imageMatrixLayer.relayoutImage()
        adapter.callback.onImageReleased()
    }

    override fun getItem(position: Int): AlbumMedia {
        return adapter.getItem(position)
    }

    fun resetImageMatrix() {
        pictureView.imageMatrixLayer.relayoutImage()
    }

    /**
     * The request manager comes from the adapter's context, not a fragment. A failed load shows
     * the empty-photo drawable, and the optional listener receives the load outcome.
     */
    fun loadImage(item: AlbumMedia, requestListener: RequestListener<Bitmap>? = null) {
        GlideExt.getRequestManager(adapter.context)
            ?.asBitmap()
            ?.dontAnimate()
            ?.load(item.imageUri)
            ?.error(R.drawable.album_empty_photo_ic)
            ?.listener(requestListener)
            ?.into(pictureView)
    }

    override fun onBind(position: Int) {
        // Reset image matrix transformations
        pictureView.imageMatrixLayer.relayoutImage()

        // Load image using Glide
        loadImage(getItem(position))
    }

    override fun onViewRecycled() {
        // Clearing cancels a load still in progress, so it cannot land on the view after it is
        // reused.
        GlideExt.getRequestManager(pictureView.context)?.clear(pictureView)
    }
}
