/*
 * Shows a top-of-screen tips dialog while it asks for a list of runtime permissions one at a time,
 * then reports every result to a callback. onCreateView inflates the tips and starts the chain at
 * index 0. requestPermissionAt skips entries that are already granted, or shows the entry's text
 * and issues a system request. onRequestPermissionsResult records the answer and either moves to
 * the next index or dismisses. onDestroyView hands the permission list and the collected results
 * to the callback.
 */
package com.renvozo.library.account.fragment

import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.renvozo.library.account.R

/**
 * If either argument is null, or the list is empty, onCreateView dismisses at once and no
 * permission is requested.
 */
class PermissionTipsFragment(private val permissions: List<AccountPermissionBean>? = null,
                             private val callback: PermissionResultCallback? = null
) : DialogFragment() {

    private var titleView: TextView? = null
    private var descView: TextView? = null

    /**
     * Has one slot per permission, in list order, and starts at -1, which equals
     * PackageManager.PERMISSION_DENIED. Entries the chain never reaches are therefore reported as
     * denied.
     */
    private val grantResults = IntArray(permissions?.size ?: 0) { -1 }
    /**
     * This is the permission most recently passed to requestPermissionAt. It is used when the
     * system returns empty result arrays.
     */
    private var lastPermission: String = ""

    interface PermissionResultCallback {
        fun onResult(permissions: List<@JvmSuppressWildcards AccountPermissionBean>, grantResults: IntArray)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val pList = permissions
        if (pList.isNullOrEmpty() || callback == null) {
            dismissAllowingStateLoss()
            return null
        }
        contentView = inflater.inflate(R.layout.account_request_permission_tips, container, false)
        contentView?.let {
            titleView = it.findViewById(R.id.tv_title)
            descView = it.findViewById(R.id.tv_desc)
        }
        // The chain must start after titleView and descView are bound, because requestPermissionAt
        // writes the entry's text into them.
        requestPermissionAt(0)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback receives the whole list together with grantResults, so indexes in the array
        // match positions in the list.
        permissions?.let { callback?.onResult(it, grantResults) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Cancels the delayed reveal so the tips never appear after the system has already
        // answered.
        contentView?.removeCallbacks(showContentRunnable)
        // 371 is the request code passed by requestPermissionAt. Results for other codes are
        // ignored.
        if (requestCode == 371) {
            // Empty arrays fall back to lastPermission and to a fresh checkSelfPermission query.
            val permission = if (permissions.isEmpty()) lastPermission else permissions[0]
            val grantResult = if (grantResults.isEmpty()) {
                ContextCompat.checkSelfPermission(requireContext(), permission)
            } else {
                grantResults[0]
            }
            var nextIndex = -1
            var isCurrent = false
            val pList = this.permissions
            // Matching is by permission string. If the list holds duplicates, every match is
            // written, and the last match decides nextIndex.
            pList?.forEachIndexed { index, permissionBean ->
                if (permissionBean.permission == permission) {
                    this.grantResults[index] = grantResult
                    // An aborted entry that was denied (-1) ends the chain. For example, with 3
                    // entries and index 1 aborted and denied, nextIndex stays -1, the dialog
                    // dismisses, and slot 2 stays -1. Reaching the last entry also leaves
                    // nextIndex at -1.
                    if ((!permissionBean.aborted || -1 != grantResult) && index + 1 < pList.size) {
                        nextIndex = index + 1
                    }
                    isCurrent = true
                }
            }
            if (nextIndex != -1) {
                requestPermissionAt(nextIndex)
            } else if (isCurrent) {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Touches outside cannot close the dialog. The window has no dim, full width and a
        // transparent background, and it sits at the top.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let {
            val wlp = it.attributes
            wlp.dimAmount = 0f
            wlp.gravity = Gravity.TOP
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = wlp
            it.setBackgroundDrawable(ColorDrawable(0x00000000))
        }
    }

    /**
     * Requires a non-null list and an index within range. The method calls itself for each
     * consecutive entry that is already granted, and it dismisses after the last one.
     */
    private fun requestPermissionAt(index: Int) {
        val context = requireContext()
        val pList = permissions!!
        val bean = pList[index]
        lastPermission = bean.permission
        // Already granted entries are recorded without any prompt. For example, if entries 0 and 1
        // are granted, the first system request is for entry 2.
        if (ContextCompat.checkSelfPermission(context, bean.permission) == PackageManager.PERMISSION_GRANTED) {
            grantResults[index] = PackageManager.PERMISSION_GRANTED
            if (index + 1 < pList.size) {
                requestPermissionAt(index + 1)
            } else {
                dismissAllowingStateLoss()
            }
            return
        }
        titleView?.text = bean.title
        descView?.text = bean.desc
        // The entry's text is set before the request so it is ready when the delayed reveal runs.
        requestPermissions(arrayOf(bean.permission), 371)
        // The tips are only shown if the system dialog has not answered within 200 ms
        contentView?.postDelayed(showContentRunnable, 200)
    }

    /**
     * This is posted by requestPermissionAt and removed in onRequestPermissionsResult. The view
     * must be attached for either call to act.
     */
    private val showContentRunnable = Runnable { contentView?.visibility = View.VISIBLE }

    private var contentView: View? = null

    companion object
}
