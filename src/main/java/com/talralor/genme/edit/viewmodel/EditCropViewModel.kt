package com.talralor.genme.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.edit.item.CropItem
import app.res.ResourceUtils
import com.talralor.genme.edit.R
import com.talralor.genme.edit.widget.BitmapCropper
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.widget.crop.AspectRatioEnum

class EditCropViewModel : BaseViewModel() {

    val bitmapLiveData = MutableLiveData<Bitmap>()


    /**
     * 根据选择裁剪区域比例进行裁剪
     */
    fun cropImage(
        cropSelectedRectFRatio: RectF?,
        cropBitmapFinish: (Bitmap?) -> Unit = {}
    ) {
        launchOnIO {
            // When bitmapLiveData holds no value, cropAndSave is skipped and pair stays null.
            val pair: Pair<Boolean, Bitmap?>? =
                bitmapLiveData.value?.let { sourceBitmap ->
                    BitmapCropper.cropAndSave(
                        showBitmap = sourceBitmap,
                        rect = cropSelectedRectFRatio
                    )
                }

            // The crop runs in the launchOnIO block above; the callback is invoked from this
            // launchOnMain block, on the main thread. It gets null when there is no source bitmap
            // or cropAndSave returns null; the pair's Boolean is never passed on.
            launchOnMain(block = {
                cropBitmapFinish(pair?.second)
            })
        }
    }

    fun loadBitmap(activity: FragmentActivity, path: String) {
        // cropImage reads the bitmap back through bitmapLiveData.value. If it runs before this block
        // has posted it, it may find no bitmap and pass null to its callback.
        launchOnIO(block = {
            bitmapLiveData.postValue(GlideExt.fetchBitmap(activity, path))
        })
    }

    companion object {
        /**
         * Builds a new list on each call and resolves every string at that moment. ORIGINAL takes
         * the reset title.
         */
        fun createAspectRatioItems(): List<CropItem> = listOf(
            CropItem(
                aspectRatio = AspectRatioEnum.ORIGINAL,
                icon = ResourceUtils.getString(R.string.GM_original),
                title = ResourceUtils.getString(R.string.edit_crop_reset)
            ),

            CropItem(
                aspectRatio = AspectRatioEnum.RATIO_2_3,
                icon = ResourceUtils.getString(R.string.GM_a_2_3),
                title = ResourceUtils.getString(R.string.edit_crop_2_3)
            ),

            CropItem(
                aspectRatio = AspectRatioEnum.RATIO_1_1,
                icon = ResourceUtils.getString(R.string.GM_a_1_1),
                title = ResourceUtils.getString(R.string.edit_crop_1_1)
            ),
            CropItem(
                aspectRatio = AspectRatioEnum.FREEDOM,
                icon = ResourceUtils.getString(R.string.GM_free),
                title = ResourceUtils.getString(R.string.edit_crop_free)
            ),

            CropItem(
                aspectRatio = AspectRatioEnum.RATIO_9_16,
                icon = ResourceUtils.getString(R.string.GM_a_9_16),
                title = ResourceUtils.getString(R.string.edit_crop_9_16)
            ),

            CropItem(
                aspectRatio = AspectRatioEnum.RATIO_16_9,
                icon = ResourceUtils.getString(R.string.GM_a_16_9),
                title = ResourceUtils.getString(R.string.edit_crop_16_9)
            ),
            CropItem(
                aspectRatio = AspectRatioEnum.RATIO_3_4,
                icon = ResourceUtils.getString(R.string.GM_a_3_4),
                title = ResourceUtils.getString(R.string.edit_crop_3_4)
            ),

            CropItem(
                aspectRatio = AspectRatioEnum.RATIO_4_3,
                icon = ResourceUtils.getString(R.string.GM_a_4_3),
                title = ResourceUtils.getString(R.string.edit_crop_4_3)
            )

        )
    }
}
