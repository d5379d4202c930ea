/*
 * Shows or hides a loading indicator for the page, chosen by the command URI host: showLoading or
 * hideLoading. For showLoading the parameters are parsed into LoadingData. Unless the web view's
 * script listener handles them itself, a mask of true shows a modal DialogFragment, and otherwise
 * a PopupWindow is centred over the activity content. Both indicators live in companion-level weak
 * references shared by every instance, and showing one dismisses the other first. hideLoading
 * dismisses both, clears the key listener, asks the listener to refresh the page and answers the
 * callback.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.R
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.utils.UnProguard
import java.lang.ref.WeakReference

/**
 * 显示弹窗(loading动画)，命令 showLoading / hideLoading
 *
 * @param commonWebView CommonWebView 的实例;
 * @param protocol 传入WebScriptCommand的URI；
 *
 *
 * <b>参数：</b>
 *
 *
 *  * mask {Boolean} 是否模态窗口
 *  * title {String} 显示的文本内容
 *
 *
 * <b>参数示例：</b>
 * <pre class="prettyprint">
 * {
 * "title": "提交中...",
 * "mask": true
 * }
</pre> *
 *
 */
class LoadingProtocol(activity: Activity, commonWebView: CommonWebView, protocol: Uri) : WebScriptCommand(activity, commonWebView, protocol) {
    /**
     * Any other host does nothing and still returns true, without answering the callback.
     */
    override fun execute(): Boolean {
        val host = protocolUri.host
        if ("showLoading" == host) {
            requestParams(LoadingCallback())
        } else if ("hideLoading" == host) {
            dismissDialog()
            onDismissPopup()
            webView?.mtCommandScriptListener?.onRefreshPage()
            evaluateJavascript(JsCallbackScript(handlerCode, Meta()))
        }
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    /**
     * dismissAllowingStateLoss lets hiding work even after the activity has saved its state. The
     * reference is cleared even when the fragment was already collected.
     */
    private fun dismissDialog() {
        loadingDialog?.get()?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    /**
     * Returns true only when a showing popup was dismissed, which lets the back-key listener
     * consume the key. A popup that exists but is hidden is just forgotten. The key listener is
     * removed first so later back presses reach the web view normally.
     */
    private fun onDismissPopup(): Boolean {
        webView?.apply {
            setOnKeyListener(null)
        }
        loadingPopup?.get()?.run {
            if (isShowing) {
                dismiss()
                loadingPopup = null
                return true
            }
            loadingPopup = null
            return false
        }
        return false
    }

    /**
     * Reuses a still-referenced dialog. If that dialog is already added, only its text is updated;
     * otherwise it is shown under the tag showLoading.
     */
    private fun showDialog(activity: FragmentActivity, data: LoadingData) {
        onDismissPopup()
        var dialog: LoadingDialogFragment? = loadingDialog?.get()
        if (dialog == null) {
            dialog = LoadingDialogFragment(data)
            loadingDialog = WeakReference(dialog)
        }

        if (!dialog.isAdded) {
            dialog.show(activity.supportFragmentManager, "showLoading");
        } else {
            dialog.updateContent(data)
        }
    }

    /**
     * A popup is inflated only when none is still referenced, so reusing one creates no second
     * lifecycle observer.
     */
    private fun showPopupWindow(activity: FragmentActivity, parent: ViewGroup, data: LoadingData) {
        dismissDialog()
        var popupWindow = loadingPopup?.get()
        if (popupWindow == null) {
            val contentView = LayoutInflater.from(activity)
                    .inflate(R.layout.webview_loading_dialog, parent, false)
            popupWindow = PopupWindow(
                    contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
            popupWindow.setBackgroundDrawable(ColorDrawable(0))
            loadingPopup = WeakReference(popupWindow)

            // Dismisses the popup when the activity is destroyed so it does not outlive its
            // window. The dismiss listener unregisters this observer however the popup closes.
            val observer = object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    onDismissPopup()
                }
            }
            activity.lifecycle.addObserver(observer)
            popupWindow.setOnDismissListener { activity.lifecycle.removeObserver(observer) }
        }

        popupWindow.contentView.findViewById<TextView>(R.id.tv_content)!!
                .setText(data.title);

        // A second call while the popup is showing only refreshes the title; it does not show the
        // popup again.
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(
                    parent,
                    Gravity.CENTER,
                    0,
                    0
            )
        }

        // While the popup shows, back dismisses it and is consumed. Once nothing is showing,
        // onDismissPopup returns false and back passes through.
        if (webView != null) {
            webView!!.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    return if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onDismissPopup()
                    } else false
                }
            })
        }

    }

    companion object {
        /**
         * Weak references, so a destroyed dialog or popup can be collected while the slots are
         * shared across all LoadingProtocol instances.
         */
        private var loadingDialog: WeakReference<LoadingDialogFragment>? = null
        private var loadingPopup: WeakReference<PopupWindow>? = null
    }

    inner class LoadingCallback : ModelRequest<LoadingData>(LoadingData::class.java) {

        override fun onModelParsed(data: LoadingData) {
            val context: Context? = activity
            // Returns without answering the callback when there is no activity or web view, or
            // when the activity is not a FragmentActivity.
            if (context == null || webView == null) {
                return
            }

            if (context !is FragmentActivity) {
                return
            }
            // A listener returning true takes over the display and nothing is shown here. A null
            // listener or false means the built-in indicator is used. The callback is answered in
            // both cases.
            if (webView?.mtCommandScriptListener?.showLoading(data) != true) {
                // 优先挂到 android.R.id.content 上，找不到时用 webView 本身
                var container: ViewGroup = webView!!
                // Walks up the parents looking for the android.R.id.content view. For a web view
                // inside a FrameLayout inside content, content is used; if no ancestor has that
                // id, the web view itself is the anchor.
                var parent = webView!!.parent as ViewGroup?
                while (parent != null) {
                    if (parent.id == android.R.id.content) {
                        container = parent
                        break
                    }
                    parent = parent.parent as ViewGroup?
                }
                if (data.mask) {
                    showDialog(context, data)
                } else {
                    showPopupWindow(context, container, data)
                }
            }

            evaluateJavascript(JsCallbackScript(handlerCode, Meta(params = data)))
        }

    }

    class LoadingData : UnProguard {
        @SerializedName("mask")
        var mask = false

        @SerializedName("title")
        var title: String = ""
    }

    /**
     * Shows the loading layout as a non-cancelable dialog. When the fragment is created through
     * the no-argument constructor, data is null and it dismisses itself instead of inflating.
     */
    class LoadingDialogFragment(private val data: LoadingData? = null) : DialogFragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            if (data == null) {
                dismissAllowingStateLoss()
                return null
            }
            val view = inflater.inflate(R.layout.webview_loading_dialog, container, false)

            view.findViewById<TextView>(R.id.tv_content)!!.setText(data.title)
            setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
            return view
        }

        /**
         * Clears the window background and sets dimAmount to 0 so the page behind is not darkened.
         * This is done in onStart because the dialog window exists by then.
         */
        override fun onStart() {
            super.onStart()
            val window = dialog?.window
            window?.setBackgroundDrawable(ColorDrawable(0))
            val layoutParams = window?.attributes
            layoutParams?.dimAmount = 0f
            window?.attributes = layoutParams
        }

        /**
         * Called when the dialog is already added; before the view exists the call does nothing.
         */
        fun updateContent(data: LoadingData) {
            view?.findViewById<TextView>(R.id.tv_content)?.setText(data.title)
        }


    }
}
