/*
 * Shows a waiting dialog as a DialogFragment with a rotating progress image. The setters only
 * store the cancel flags, and onCreateView applies them, so they must be set before showProgress.
 * showProgress shows the dialog only for a FragmentActivity that ActivityUtils does not report
 * invalid. onViewCreated loads the rotation, forces a linear 2000 ms cycle and attaches it to the
 * image.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.talralor.genme.framework.R
import com.talralor.genme.utils.ActivityUtils

/**
 * 等待弹框
 */
class WaitingDialogFragment : BaseDialogFragment() {

    companion object

    private var progressImage: ImageView? = null
    private var rotateAnimation: Animation? = null


    /**
     * 是否能通过点击返回键关闭弹窗
     */
    private var cancelable: Boolean = true

    /**
     * 是否能通过点击弹窗外界关闭弹窗
     */
    private var canceledOnTouchOutside: Boolean = true

    /**
     * Stores the value only; it reaches the dialog through setCancelable in onCreateView.
     */
    fun setCancelable2(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
        this.canceledOnTouchOutside = canceledOnTouchOutside
    }

    /** Whether the dialog is added to its activity (shown or about to be). */
    fun isShowing(): Boolean = isAdded

    /**
     * On a first show progressImage is still null, so startAnimation is skipped and the image
     * animates through setAnimation in onViewCreated instead.
     */
    fun showProgress(context: Context) {
        if (context is FragmentActivity && !ActivityUtils.isActivityInvalid(context)) {
            progressImage?.startAnimation(rotateAnimation)
            show(context.supportFragmentManager, "CommonProgressGenMeDialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseDialogWindowStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Applied each time the view is created, so flags changed later take effect only on the
        // next onCreateView.
        setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        return inflater.inflate(R.layout.common_dialog_progress_genme, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressImage = view.findViewById<View>(R.id.img_pro) as ImageView

        rotateAnimation =
            AnimationUtils.loadAnimation(context, R.anim.ai_photo_waiting_pro)
        // The linear interpolator keeps the rotation speed constant, and the duration replaces the
        // one loaded from the resource.
        rotateAnimation?.interpolator =
            LinearInterpolator()
        rotateAnimation?.duration = 2000L

        //设置动画
        progressImage?.setAnimation(rotateAnimation)
    }
}
