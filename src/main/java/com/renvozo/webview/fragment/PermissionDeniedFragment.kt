package com.renvozo.webview.fragment

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.DialogFragment
import com.renvozo.webview.R
import com.renvozo.webview.utils.WebViewUtils

/**
 * Tells the user a permission the page needed was denied, and offers the app's settings page.
 */
class PermissionDeniedFragment(private val permission: String = "") : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val camera = permission == Manifest.permission.CAMERA
        val title = if (camera) R.string.web_view_camera_permission_title else R.string.web_view_storage_permission_title
        val desc = if (camera) R.string.web_view_camera_permission_desc else R.string.web_view_storage_permission_desc
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(context.getString(desc, WebViewUtils.getAppName(context)))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
