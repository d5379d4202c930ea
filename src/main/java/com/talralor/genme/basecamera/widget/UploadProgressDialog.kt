/*
 * Upload dialog showing the current size against a total size, plus a bar percentage. The caller
 * sets the total with setTotalSize, then reports values through setProgressSize. show() starts at
 * 0, and refreshProgress marks completion by showing the full total. Views are found in onCreate,
 * which runs during the first show(), so earlier updates only change the fields.
 */
package com.talralor.genme.basecamera.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.view.View
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.WeakListenerDialog
import com.talralor.genme.framework.R
import com.talralor.genme.utils.DimenUtils
import app.res.ResourceUtils
import density.DensityUtils
import java.util.Locale
import kotlin.math.ceil

class UploadProgressDialog(context: Context, themeResId: Int) :
    WeakListenerDialog(context, themeResId) {

    /**
     * Defaults to 1 so the percentage division has a non-zero divisor before setTotalSize is
     * called.
     */
    private var totalSize = 1f
    private var currentSize = 0f

    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null
    private var containerView: View? = null

    /**
     * The callback runs right after dismiss() returns, on the same thread.
     */
    fun dismissWithCallback(callback: (() -> Unit)? = null) {
        super.dismiss()
        callback?.invoke()
    }

    fun refreshProgress() {
        setProgressSize(totalSize, true)
    }

    fun setProgressSize(currentSize: Float, dismissIfComplete: Boolean = false) {
        var mCurrentSize = currentSize
        // Unless the flag is set, reaching the total shows one less, so with a total of 5 a value
        // of 5 displays as 4 and 80%; the result never goes below 0.
        if (!dismissIfComplete && mCurrentSize == totalSize) {
            mCurrentSize = (mCurrentSize - 1).coerceAtLeast(0f)
        }
        this.currentSize = mCurrentSize
        progressText?.apply {
            text = String.format(
                Locale.US,
                ResourceUtils.getString(R.string.ai_photo_uploading_progress),
                this@UploadProgressDialog.currentSize.toInt(),
                totalSize.toInt()
            )
        }

        // Rounded up, so 1 of 3 gives 34. The bar is then clamped to 1..100, so 0 still shows 1.
        val progress = ceil(mCurrentSize * 100 / this.totalSize).toInt()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("progress=$progress mTotalSize=${this.totalSize} mCurrentSize=${this.currentSize}")
        }
        progressBar?.progress = progress.coerceIn(1, 100)
    }

    fun setTotalSize(totalSize: Int) {
        this.totalSize = totalSize.toFloat()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.setWindowAnimations(R.style.gemix_in_and_out_anim)

        progressBar = findViewById(R.id.progressBar)
        containerView = findViewById(R.id.upload_dialog_container)
        progressText = findViewById(R.id.tv_progress)
    }

    override fun show() {
        super.show()
        setProgressSize(0f)
    }

    class Builder(
        private val context: Context,
    ) {
        /**
         * 64 dp narrower than the screen; the height is MATCH_PARENT.
         */
        private val dialogWidth: Int = (DensityUtils.getScreenWidth() - DimenUtils.dpToPx(64))

        fun build(): UploadProgressDialog {
            val dialog = UploadProgressDialog(context, R.style.updateDialog)
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.dialog_upload_progress_bar, null)
            dialog.setContentView(
                view,
                ViewGroup.LayoutParams(dialogWidth, -1)
            )
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            return dialog
        }
    }
}
