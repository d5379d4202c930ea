/*
 * Requests a list of permissions one at a time, showing a tips panel at the top with the current
 * entry's title and description. The panel appears only if the system answer takes longer than 200
 * ms. Control runs from onCreateView to requestPermissionAt(0), then to
 * onRequestPermissionsResult, which either asks for the next index or dismisses. When the view is
 * destroyed, the list and a parallel array of results go to the PermissionCallback.
 */
package com.renvozo.webview.fragment

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.renvozo.webview.R

class RequestPermissionDialogFragment(
    private val permissions: List<WebViewPermissionBean>? = null,
    private val listener: PermissionCallback? = null
) : DialogFragment() {

    interface PermissionCallback {
        fun onPermissionsResult(permissions: List<WebViewPermissionBean>, grantResults: IntArray)
    }

    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var contentView: View? = null
    /**
     * Parallel to permissions and filled with DENIED at the start, so entries never reached are
     * reported as denied.
     */
    private val grantResults = IntArray(permissions?.size ?: 0) { PackageManager.PERMISSION_DENIED }
    /**
     * Used when the system returns an empty permissions array in the result.
     */
    private var currentPermission: String = ""

    /**
     * Entries already granted are recorded and skipped by recursion, and the last one dismisses.
     * For example, with [A granted, B not], index 0 stores GRANTED, recurses to 1 and asks for B.
     */
    private fun requestPermissionAt(index: Int) {
        val context = requireContext()
        val permissions = permissions!!
        permissions[index].run {
            currentPermission = permission
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                grantResults[index] = PackageManager.PERMISSION_GRANTED
                if (index + 1 < permissions.size) {
                    requestPermissionAt(index + 1)
                } else {
                    dismissAllowingStateLoss()
                }
            } else {
                titleView?.text = title
                descView?.text = desc
                requestPermissions(arrayOf(permission), REQUEST_PERMISSIONS_DIALOG)
                // The tips panel is only revealed if no result has cancelled this runnable within
                // 200 ms.
                contentView?.postDelayed(showDelayed, SHOW_PERMISSION_DIALOG_DELAYED)
            }
        }
    }

    // Reveals the tips only if no permission result has arrived before the delay
    private val showDelayed = Runnable {
        showContent()
    }

    private fun showContent() {
        contentView?.visibility = View.VISIBLE
    }

    fun showInActivity(activity: FragmentActivity) {
        activity.lifecycleScope.launchWhenStarted {
            show(activity.supportFragmentManager, "RequestPermissionDialogFragment")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With nothing to ask for or nobody to report to, the dialog dismisses without a view.
        if (permissions.isNullOrEmpty() || listener == null) {
            dismissAllowingStateLoss()
            return null
        }
        contentView = inflater.inflate(
            R.layout.webview_request_permission_tips, container, false
        )?.apply {
            this@RequestPermissionDialogFragment.titleView = findViewById(R.id.tv_title)
            this@RequestPermissionDialogFragment.descView = findViewById(R.id.tv_desc)
        }
        // The title and description views are assigned first, so the first request can fill in
        // their text.
        requestPermissionAt(0)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Reporting is skipped while the activity is finishing. Otherwise the callback fires
        // however the dialog closed, possibly with entries left denied.
        if (activity?.isFinishing == false) {
            listener?.onPermissionsResult(permissions!!, grantResults)
        }
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The pending reveal is cancelled for any request code, since an answer has arrived.
        contentView?.removeCallbacks(showDelayed)
        if (REQUEST_PERMISSIONS_DIALOG == requestCode) {
            // Empty arrays fall back to the stored permission and a fresh self-check of its state.
            val currentPermission = if (permissions.isEmpty()) {
                currentPermission
            } else {
                permissions[0]
            }
            val currentPermissionResult = if (grantResults.isNotEmpty()) {
                grantResults[0]
            } else {
                ContextCompat.checkSelfPermission(requireContext(), currentPermission)
            }
            var requestedIndex = -1
            var matched = false
            // Every entry with a matching permission string gets the result. The loop moves on
            // only if the result isn't -1 (DENIED) or the entry isn't aborted, and if it isn't the
            // last entry. For example, with [CAMERA aborted, MIC], a denied CAMERA leaves
            // requestedIndex at -1 and dismisses, so MIC stays denied. A granted CAMERA asks for
            // MIC.
            this.permissions?.forEachIndexed { index, bean ->
                if (bean.permission == currentPermission) {
                    matched = true
                    this.grantResults[index] = currentPermissionResult
                    if (((-1 != currentPermissionResult) || !bean.aborted) && index + 1 < this.permissions.size) {
                        requestedIndex = index + 1
                    }
                }
            }
            // When nothing matched, the dialog neither asks again nor dismisses.
            if (requestedIndex != -1) {
                requestPermissionAt(requestedIndex)
            } else if (matched) {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Touching outside does not cancel the dialog, and the window is undimmed, transparent,
        // full width and pinned to the top.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.apply {
            attributes = attributes.apply {
                dimAmount = 0f
                gravity = Gravity.TOP
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {
        private const val REQUEST_PERMISSIONS_DIALOG = 371
        private const val SHOW_PERMISSION_DIALOG_DELAYED = 200L
    }
}
