/*
 * Shows short custom-styled text toasts near the top of the screen from any thread. Callers go
 * through show or showWithDuration, which drop blank text and post to the main looper. There, the
 * previous toast is cancelled and a new one is built from a custom layout. If building or showing
 * throws, a plain toast from ToastUtils is used instead. On Android 7.1.1, the toast view's
 * context is swapped by reflection so that a failing addView call is caught and ignored.
 */
package com.renvozo.library.mtsubxml.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtsubxml.R
import density.DensityUtils
import toast.ToastUtils

object MTSubToast {
    /**
     * Holds the most recent toast so the next call can cancel it, keeping at most one of these
     * toasts on screen.
     */
    private var toast: Toast? = null
    private val screenWidth: Int by lazy { getDisplayWidth(BaseApplication.getApplication()) }
    private val screenHeight: Int by lazy { getDisplayHeight(BaseApplication.getApplication()) }
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val radius: Float by lazy { DensityUtils.dpToPxF(4f) }
    /**
     * Computed once on first use, for example a 2000px screen with an 80px status bar gives 840 -
     * 80 = 760px below the top. Later rotations do not change it.
     */
    private val toastYOffset: Int by lazy { (screenHeight * 0.42f).toInt() - DensityUtils.getStatusBarHeight(BaseApplication.getApplication()) }
    private val padding: Int by lazy { DensityUtils.dpToPx(8f) }

    /**
     * Reads the default display's metrics through the application context's WindowManager,
     * returning the pixel height in effect at the time of the call.
     */
    private fun getDisplayHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    private fun getDisplayWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Writes View's private mContext field by reflection. If the field is missing or inaccessible,
     * the error is printed and the view keeps its original context.
     */
    @JvmStatic
    private fun setViewContext(view: View, context: Context) {
        try {
            val viewContextField = View::class.java.getDeclaredField("mContext")
            viewContextField.isAccessible = true
            viewContextField.set(view, context)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @JvmStatic
    fun show(text: String) {
        showWithDuration(text, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showWithDuration(text: String, duration: Int) {
        // Blank text, including whitespace-only, is dropped before anything is posted.
        if (text.isBlank()) return
        // Posting to the main looper lets callers on any thread use this, because toasts must be
        // created and shown on a looper thread.
        handler.post {
            postToast(duration, text)
        }
    }

    private fun postToast(length: Int, text: String) {
        try {
            showToast(length, text)
        } catch (e: Exception) {
            e.printStackTrace()
            // Fallback so the text still appears, with the same duration, when the custom toast
            // fails.
            ToastUtils.show(text, length)
        }
    }

    @SuppressLint("CreateToast")
    private fun showToast(length: Int, text: String) {
        toast?.cancel()

        // Text is null here because a custom view replaces the default one on the next lines.
        toast = Toast.makeText(BaseApplication.getApplication(), null, length)
        val customToastView = LayoutInflater.from(BaseApplication.getApplication())
            .inflate(R.layout.mtsub_toast, null, false)
        val tvToast: TextView = customToastView.findViewById(R.id.tvToast)
        toast?.view = customToastView
        tvToast.text = text
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            // Android 7.1.1 上替换 Toast 视图的 Context，使 WindowManager.addView 的异常被吞掉
            toast?.let { t ->
                val view = t.view ?: return@let
                setViewContext(view, ToastContextWrapper(BaseApplication.getApplication(), t))
            }
        }
        // Gravity.TOP with toastYOffset places the toast at about 42% of the screen height,
        // measured from below the status bar.
        toast?.setGravity(Gravity.TOP, 0, toastYOffset)
        toast?.show()
    }

    /**
     * Context given to the toast view on 7.1.1. When the toast asks it for the application
     * context, it hands back a wrapper whose window manager swallows addView failures.
     */
    private class ToastContextWrapper(base: Context, private val toast: Toast) : ContextWrapper(base) {

        override fun getApplicationContext(): Context {
            val context = baseContext.applicationContext
            return WindowContextWrapper(context)
        }

        private inner class WindowContextWrapper(base: Context) : ContextWrapper(base) {

            /**
             * Only WINDOW_SERVICE is intercepted, and all other services come from the base
             * context unchanged.
             */
            override fun getSystemService(name: String): Any {
                return if (Context.WINDOW_SERVICE == name) {
                    val manager = baseContext.getSystemService(name) as WindowManager
                    ToastWindowManager(manager)
                } else {
                    super.getSystemService(name)
                }
            }
        }

        // 包装 WindowManager，吞掉 addView 抛出的异常
        private inner class ToastWindowManager(private val base: WindowManager) : WindowManager by base {

            /**
             * Any Throwable from adding the toast window is discarded, so the toast simply does
             * not appear. The remaining methods forward straight to the real manager.
             */
            override fun addView(view: View, params: ViewGroup.LayoutParams) {
                try {
                    base.addView(view, params)
                } catch (throwable: Throwable) {
                    //吞掉异常
                }
            }

            override fun getDefaultDisplay(): Display {
                return base.defaultDisplay
            }

            override fun removeView(view: View) {
                base.removeView(view)
            }

            override fun removeViewImmediate(view: View) {
                base.removeViewImmediate(view)
            }

            override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
                base.updateViewLayout(view, params)
            }
        }
    }
}
