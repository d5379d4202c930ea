/*
 * Shows a full-screen loading dialog whose Lottie animation plays while it is visible. onCreate
 * inflates the layout and finds the animation view, show starts playback after the base show, and
 * dismiss cancels playback before the base dismiss.
 */
package app.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.baseapp.base.WeakListenerDialog
import com.talralor.genme.framework.R

/**
 * ### Lottie样式Loading弹框
 */
class LottieLoadingDialog(activity: Activity) :
    WeakListenerDialog(activity, R.style.lottieLoadingDialog) {

    /**
     * Null until onCreate runs, so show and dismiss reach it through safe calls.
     */
    private var animationView: LottieAnimationView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mContentView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_lottie_loading, null)
        setContentView(mContentView)
        val window = window
        if (window != null) {
            // Both MATCH_PARENT, so the dialog window spans the whole screen.
            window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        animationView = mContentView.findViewById(R.id.lav_load)
    }

    override fun show() {
        // The base show runs onCreate on first display, so animationView is already set when
        // playAnimation is called.
        super.show()
        animationView?.playAnimation()
    }

    override fun dismiss() {
        // Does nothing when not showing; a throwable from cancelling or dismissing is passed to
        // Debug.u instead of propagating.
        if (isShowing) {
            try {
                animationView?.cancelAnimation()
                super.dismiss()
            } catch (throwable: Throwable) {
                Debug.u(throwable)
            }
        }
    }

}
