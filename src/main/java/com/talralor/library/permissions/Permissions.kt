package com.talralor.library.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

/** Runtime permission requests of one activity, answered through a [PermissionCallback]. */
class Permissions private constructor(private val activity: ComponentActivity) {

    fun builder(): Builder = Builder()

    inner class Builder {
        private val asked = ArrayList<String>()

        fun permission(permission: String): Builder = apply { asked.add(permission) }

        fun permissions(permissions: List<String>): Builder = apply { asked.addAll(permissions) }

        /** Asks the system for the permissions not held yet; the callback gets the outcome. */
        fun request(callback: PermissionCallback) {
            val missing = asked.filter { !isGranted(activity, it) }
            if (missing.isEmpty()) {
                callback.onGranted(ArrayList(asked), true)
                return
            }
            val key = "permissions#" + counter.incrementAndGet()
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            launcher = activity.activityResultRegistry.register(
                key, ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher.unregister()
                val granted = asked.filter { result[it] ?: isGranted(activity, it) }
                val denied = asked.filter { it !in granted }
                if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
                if (denied.isNotEmpty()) {
                    val forGood = denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                    callback.onDenied(denied, forGood)
                }
            }
            launcher.launch(missing.toTypedArray())
        }
    }

    companion object {
        private val counter = AtomicInteger()

        @JvmStatic
        fun with(activity: ComponentActivity): Permissions = Permissions(activity)

        @JvmStatic
        fun isGranted(context: Context, vararg permissions: String): Boolean = permissions.all {
            if (it == "android.permission.SYSTEM_ALERT_WINDOW") Settings.canDrawOverlays(context)
            else ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun hasPermissions(context: Context, permissions: List<String>): Boolean =
            isGranted(context, *permissions.toTypedArray())

        /** Opens the app's page in the system settings. */
        @JvmStatic
        fun openSettings(activity: Activity) {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        }
    }
}
