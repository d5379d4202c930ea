/*
 * Wraps a runtime-permission library for one ComponentActivity. Most requests show an explanatory
 * tips layer after a short delay, ask the system, then pass the result through a per-kind callback
 * that may show a go-to-settings dialog before forwarding to the caller. A single tipsShowing flag
 * is set when a request starts and cleared in dismissTipsLayer. It lets one request run at a time
 * and decides whether the delayed tips layer still appears. Requests can also be posted as
 * PermissionRequest values to the activity-scoped PermissionViewModel, and initObservers turns
 * them into request calls.
 */
package com.talralor.genme.callbackimpl

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialog.AppAlertDialog
import app.res.ResourceUtils
import com.renvozo.library.anylayer.DialogLayer
import com.renvozo.library.anylayer.Layer
import com.renvozo.library.anylayer.LayerFactory
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.framework.R
import com.talralor.genme.utils.coroutine.CoroutineScopes
import com.talralor.library.permissions.AndroidVersion
import com.talralor.library.permissions.PermissionCallback
import com.talralor.library.permissions.Permissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every dialog, the tips layer, the view model and the permission builder are bound to this
 * activity, so each instance serves that single activity.
 */
class PermissionHelper private constructor(private val activity: ComponentActivity) {

    companion object {
        /**
         * Plain factory; the constructor is private, so instances come only from here or from
         * createFromFragment.
         */
        fun create3(activity: ComponentActivity): PermissionHelper {
            return PermissionHelper(activity)
        }

        /**
         * Returns null when the fragment is not attached to an activity, so callers must handle a
         * missing helper.
         */
        fun createFromFragment(fragment: Fragment): PermissionHelper? {
            val activity = fragment.activity ?: return null
            return PermissionHelper(activity)
        }

        /**
         * Checks the same version-dependent permission set that requestAlbumPermission asks for,
         * so the two branches must change together. A null or invalid activity counts as not
         * granted.
         */
        fun hasStoragePermission(activity: Activity?): Boolean {
            if (activity == null) {
                return false
            }
            if (BaseActivity.isActivityInValid(activity)) {
                return false
            }
            // Example: on SDK 33 and above both media permissions must be granted; SDK 30 falls
            // into the second branch and checks only read access; SDK 28 checks write access.
            return if (AndroidVersion.isAndroid13()) {
                Permissions.isGranted(
                    activity,
                    "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"
                )
            } else if (Build.VERSION.SDK_INT >= 29) {
                Permissions.isGranted(
                    activity,
                    "android.permission.READ_EXTERNAL_STORAGE"
                )
            } else {
                Permissions.isGranted(
                    activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            }
        }
    }

    /**
     * One library handle built from the activity and reused; each request starts a fresh builder
     * from it.
     */
    private val permissions: Permissions = Permissions.with(activity)

    /**
     * Gate shared by every request kind. It is set when a request starts and cleared only in
     * dismissTipsLayer, which each result callback calls. While it is true, every request method
     * except the notification one returns without asking.
     */
    private var tipsShowing = false

    /**
     * Created on the first showSettingsDialog call and then reused.
     */
    private var settingsDialog: AppAlertDialog? = null

    /**
     * Each denial dialog is created on the first denial of its kind and cached, so later denials
     * reuse the same instance.
     */
    private var cameraDialog: AppAlertDialog? = null
    private var albumDialog: AppAlertDialog? = null
    private var audioDialog: AppAlertDialog? = null

    /**
     * Built on the first tips request; later requests reuse it with new text.
     */
    private var tipsLayer: Layer? = null

    /**
     * Reached through activity.viewModels(), so it is scoped to the activity. Other components can
     * post requests to it, and this helper carries them out once initObservers has run.
     */
    class PermissionViewModel : ViewModel() {
        /**
         * Only true values open the settings dialog; the observer ignores false.
         */
        val settingsFlag = MutableLiveData<Boolean>()

        /**
         * Request holders: the observers act only on values whose isShowing() is true and pass
         * along the stored callback.
         */
        val cameraRequest = MutableLiveData<PermissionRequest>()
        val cameraDialogFlag = MutableLiveData<Boolean>()

        val audioRequest = MutableLiveData<PermissionRequest>()

        val albumRequest = MutableLiveData<PermissionRequest>()

        val locationRequest = MutableLiveData<PermissionRequest>()

        val overlayRequest = MutableLiveData<PermissionRequest>()
    }

    class PermissionCallbackHelper

    /**
     * Carries one posted request. showing is the switch the observers test, and data is forwarded
     * only on the audio path.
     */
    data class PermissionRequest(
        private val showing: Boolean,
        val data: PermissionCallbackHelper?,
        val callback: PermissionCallback?,
    ) {
        fun isShowing(): Boolean {
            return showing
        }
    }

    /**
     * Resolved lazily on first access, which initObservers performs; every helper built for the
     * same activity gets the same instance.
     */
    val viewModel: PermissionViewModel by activity.viewModels()

    /**
     * The dialog cannot be cancelled, so it closes only through a button. Both buttons forward to
     * listener, and only the positive one then opens the system settings page.
     */
    private fun createDialog(
        @StringRes messageRes: Int,
        listener: DialogInterface.OnClickListener? = null, //用户点击“前往设置”的回调
    ): AppAlertDialog {
        return AppAlertDialog.Builder(activity)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setTitle(ResourceUtils.getString2(messageRes))
            .setNegativeButton(ResourceUtils.getString2(R.string.permission_dialog_cancel), listener)
            .setPositiveButton(ResourceUtils.getString2(R.string.permission_dialog_go_setting)) { dialog, which ->
                listener?.onClick(dialog, which)
                Permissions.openSettings(activity)
            }
            .create()
    }

    private fun showCameraDialog() {
        if (BaseActivity.isActivityInValid(activity)) {
            return
        }
        // Created once and reused; the isShowing check keeps repeated denials from showing it
        // twice.
        if (cameraDialog == null) {
            cameraDialog = createDialog(R.string.permission_camera_dialog_message, null)
        }
        if (cameraDialog?.isShowing == false) {
            cameraDialog?.show()
        }
    }

    /**
     * Same create-once-then-show pattern as the camera dialog, using the album message.
     */
    private fun showAlbumDialog() {
        if (BaseActivity.isActivityInValid(activity)) {
            return
        }
        if (albumDialog == null) {
            albumDialog = createDialog(R.string.permission_album_dialog_message, null)
        }
        if (albumDialog?.isShowing == false) {
            albumDialog?.show()
        }
    }

    /**
     * Same pattern again, using the audio message.
     */
    private fun showAudioDialog(data: PermissionCallbackHelper?) {
        if (BaseActivity.isActivityInValid(activity)) {
            return
        }
        if (audioDialog == null) {
            audioDialog = createDialog(R.string.permission_audio_dialog_message, null)
        }
        if (audioDialog?.isShowing == false) {
            audioDialog?.show()
        }
    }

    /**
     * Returns at once; the work runs in a coroutine on the main dispatcher, so the layer is built
     * and shown on the UI thread after delayMs. With the default 300 ms, a result that arrives
     * sooner clears tipsShowing first and the layer never appears.
     */
    private fun showTipsLayer(title: String, message: String, delayMs: Long = 300L) {
        if (BaseActivity.isActivityInValid(activity)) {
            return
        }
        CoroutineScopes.createIoScope().launch(Dispatchers.Main) {
            if (tipsLayer == null) {
                tipsLayer = LayerFactory.dialog(activity)
                    .contentView(R.layout.common_permission_tips_dialog)
                    .animStyle(DialogLayer.AnimStyle.ALPHA)
                    .onInitialize {
                        it.getView<TextView>(R.id.tv_permission_tips_title)?.text = title
                        it.getView<TextView>(R.id.tv_permission_tips_description)?.text = message
                    }
            } else {
                // Reuses the cached layer, passing the new title and message through onInitialize
                // so each request shows its own text.
                tipsLayer?.onInitialize {
                    it.getView<TextView>(R.id.tv_permission_tips_title)?.text = title
                    it.getView<TextView>(R.id.tv_permission_tips_description)?.text = message
                }
            }
            delay(delayMs)
            // Only show the tips if the request is still pending after the delay
            if (tipsShowing) {
                tipsLayer?.show()
            }
        }
    }

    /**
     * Clearing the flag before dismissing also stops a still-pending delayed show from firing, and
     * it reopens the gate for the next request.
     */
    private fun dismissTipsLayer() {
        tipsShowing = false
        tipsLayer?.dismiss()
    }

    /**
     * Observers use the activity as lifecycle owner, so delivery follows its lifecycle. LiveData
     * hands the latest stored value to each new observer, so a stored request whose isShowing is
     * true runs again each time this is called.
     */
    fun initObservers() {
        viewModel.settingsFlag.observe(activity) {
            if (it) {
                showSettingsDialog()
            }
        }
        viewModel.cameraRequest.observe(activity) {
            if (it.isShowing()) {
                requestCameraPermission(it.callback)
            }
        }
        viewModel.cameraDialogFlag.observe(activity) {
            if (it) {
                showCameraDialog()
            }
        }
        viewModel.audioRequest.observe(activity) {
            if (it.isShowing()) {
                requestAudioPermission(it.callback, it.data)
            }
        }
        viewModel.albumRequest.observe(activity) {
            if (it.isShowing()) {
                requestAlbumPermission(it.callback)
            }
        }
        viewModel.locationRequest.observe(activity) {
            if (it.isShowing()) {
                requestLocationPermission(it.callback)
            }
        }
        viewModel.overlayRequest.observe(activity) {
            if (it.isShowing()) {
                requestOverlayPermission(it.callback)
            }
        }
    }

    /**
     * Removes every observer tied to the activity on these holders, including any registered with
     * the same owner outside this helper.
     */
    fun removeObservers() {
        viewModel.settingsFlag.removeObservers(activity)
        viewModel.cameraRequest.removeObservers(activity)
        viewModel.cameraDialogFlag.removeObservers(activity)
        viewModel.audioRequest.removeObservers(activity)
        viewModel.albumRequest.removeObservers(activity)
        viewModel.locationRequest.removeObservers(activity)
        viewModel.overlayRequest.removeObservers(activity)
    }

    /**
     * Unlike the denial dialogs, this one shows without an isShowing check and only informs: its
     * button has no listener and opens no settings.
     */
    fun showSettingsDialog() {
        if (BaseActivity.isActivityInValid(activity)) {
            return
        }
        if (settingsDialog == null) {
            settingsDialog = AppAlertDialog.Builder(activity)
                .setType(2)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(ResourceUtils.getString2(R.string.set_permission_tip1_2))
                .setMessageGravity(3)
                .setPositiveButton(ResourceUtils.getString2(R.string.common_i_know), null)
                .create()
        }
        settingsDialog?.show()
    }

    /**
     * Returns early while any other request holds the gate. The flag is set before the tips layer
     * is scheduled, so the delayed check in showTipsLayer sees it.
     */
    fun requestAlbumPermission(callback: PermissionCallback?) {
        if (tipsShowing) {
            return
        }
        tipsShowing = true
        val title = ResourceUtils.getString2(R.string.permission_album_tips_title)
        val message = ResourceUtils.getString2(R.string.permission_album_tips_message)
        showTipsLayer(title, message)
        // Must match hasStoragePermission, which AlbumCallback uses to judge a denial.
        val permissionGroup = if (AndroidVersion.isAndroid13()) {
            arrayListOf(
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
            )
        } else if (Build.VERSION.SDK_INT >= 29) {
            arrayListOf("android.permission.READ_EXTERNAL_STORAGE")
        } else {
            arrayListOf("android.permission.WRITE_EXTERNAL_STORAGE")
        }
        permissions.builder()
            .permissions(permissionGroup)
            .request(
                AlbumCallback(callback, this)
            )
    }

    /**
     * Below SDK 33 this permission is not requested at runtime, so the caller gets onGranted with
     * an empty list and allGranted true. The same happens when it is already granted. Example: on
     * SDK 32 the method returns at once.
     */
    fun requestNotificationPermission(callback: PermissionCallback?) {
        if (Build.VERSION.SDK_INT < 33) {
            callback?.onGranted(ArrayList(), true)
            return
        }
        val permissionsGroup = arrayListOf("android.permission.POST_NOTIFICATIONS")
        if (Permissions.hasPermissions(activity, permissionsGroup)) {
            callback?.onGranted(ArrayList(), true)
            return
        }
        // Sets the flag without testing it first, so this request proceeds even while another is
        // running.
        tipsShowing = true
        val title = ResourceUtils.getString2(R.string.permission_notify_tips_title)
        val message = ResourceUtils.getString2(R.string.permission_notify_tips_message)
        showTipsLayer(title, message)
        permissions.builder()
            .permissions(permissionsGroup)
            .request(NotificationCallback(callback, this))
    }

    /**
     * Reached only through cameraRequest in initObservers, since this method is private.
     */
    private fun requestCameraPermission(callback: PermissionCallback?) {
        if (tipsShowing) {
            return
        }
        tipsShowing = true
        val title = ResourceUtils.getString2(R.string.permission_camera_tips_title)
        val message = ResourceUtils.getString2(R.string.permission_camera_tips_message)
        showTipsLayer(title, message)
        permissions.builder()
            .permission("android.permission.CAMERA")
            .request(CameraCallback(callback, this))
    }

    /**
     * data travels to AudioCallback, which hands it to showAudioDialog.
     */
    private fun requestAudioPermission(callback: PermissionCallback?, data: PermissionCallbackHelper?) {
        if (tipsShowing) {
            return
        }
        tipsShowing = true
        val title = ResourceUtils.getString2(R.string.permission_audio_tips_title)
        val message = ResourceUtils.getString2(R.string.permission_audio_tips_message)
        showTipsLayer(title, message)
        permissions.builder()
            .permission("android.permission.RECORD_AUDIO")
            .request(AudioCallback(callback, this, data))
    }

    /**
     * Takes the gate but shows no tips layer; OverlayCallback still clears the flag.
     */
    private fun requestOverlayPermission(callback: PermissionCallback?) {
        if (tipsShowing) {
            return
        }
        tipsShowing = true
        val permissionGroup = arrayListOf("android.permission.SYSTEM_ALERT_WINDOW")
        permissions.builder()
            .permissions(permissionGroup)
            .request(OverlayCallback(callback, this))
    }

    private fun requestLocationPermission(callback: PermissionCallback?) {
        if (tipsShowing) {
            return
        }
        tipsShowing = true
        val title = ResourceUtils.getString2(R.string.permission_camera_location_title)
        val message = ResourceUtils.getString2(R.string.permission_camera_location_message)
        showTipsLayer(title, message)
        val permissionGroup = arrayListOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
        )
        permissions.builder()
            .permissions(permissionGroup)
            .request(LocationCallback(callback, this))
    }

    /**
     * On denial the order is: show the settings dialog, forward to the caller, then clear the
     * gate. Because dismissTipsLayer runs last, tipsShowing is still true while the caller's
     * callback runs, so a new request started from inside it returns early.
     */
    private class CameraCallback(
        private val callback: PermissionCallback?,
        private val helper: PermissionHelper,
    ) : PermissionCallback {
        override fun onDenied(denied: List<String>, isWithoutShowRationale: Boolean) {
            super.onDenied(denied, isWithoutShowRationale)
            helper.showCameraDialog()
            callback?.onDenied(denied, isWithoutShowRationale)
            helper.dismissTipsLayer()
        }

        override fun onGranted(granted: List<String>, allGranted: Boolean) {
            callback?.onGranted(granted, allGranted)
            helper.dismissTipsLayer()
        }
    }

    /**
     * Same order as CameraCallback, with the audio dialog and the posted data.
     */
    private class AudioCallback(
        private val callback: PermissionCallback?,
        private val helper: PermissionHelper,
        private val data: PermissionCallbackHelper?,
    ) : PermissionCallback {
        override fun onDenied(denied: List<String>, isWithoutShowRationale: Boolean) {
            super.onDenied(denied, isWithoutShowRationale)
            helper.showAudioDialog(data)
            callback?.onDenied(denied, isWithoutShowRationale)
            helper.dismissTipsLayer()
        }

        override fun onGranted(granted: List<String>, allGranted: Boolean) {
            callback?.onGranted(granted, allGranted)
            helper.dismissTipsLayer()
        }
    }

    /**
     * Only forwards the result and clears the gate; a location denial shows no dialog.
     */
    private class LocationCallback(
        private val callback: PermissionCallback?,
        private val helper: PermissionHelper,
    ) : PermissionCallback {
        override fun onDenied(denied: List<String>, isWithoutShowRationale: Boolean) {
            super.onDenied(denied, isWithoutShowRationale)
            callback?.onDenied(denied, isWithoutShowRationale)
            helper.dismissTipsLayer()
        }

        override fun onGranted(granted: List<String>, allGranted: Boolean) {
            callback?.onGranted(granted, allGranted)
            helper.dismissTipsLayer()
        }
    }

    private class AlbumCallback(
        private val callback: PermissionCallback?,
        private val helper: PermissionHelper,
    ) : PermissionCallback {
        /**
         * The library can report a denial while hasStoragePermission still finds access. In that
         * case the caller gets onGranted with the denied list and allGranted false instead of a
         * denial, and no dialog appears.
         */
        override fun onDenied(denied: List<String>, isWithoutShowRationale: Boolean) {
            super.onDenied(denied, isWithoutShowRationale)
            if (hasStoragePermission(helper.activity)) {
                callback?.onGranted(denied, false)
            } else {
                helper.showAlbumDialog()
                callback?.onDenied(denied, isWithoutShowRationale)
            }
            helper.dismissTipsLayer()
        }

        override fun onGranted(granted: List<String>, allGranted: Boolean) {
            callback?.onGranted(granted, allGranted)
            helper.dismissTipsLayer()
        }
    }

    /**
     * Only forwards the result and clears the gate, like LocationCallback.
     */
    private class OverlayCallback(
        private val callback: PermissionCallback?,
        private val helper: PermissionHelper,
    ) : PermissionCallback {
        override fun onDenied(denied: List<String>, isWithoutShowRationale: Boolean) {
            super.onDenied(denied, isWithoutShowRationale)
            callback?.onDenied(denied, isWithoutShowRationale)
            helper.dismissTipsLayer()
        }

        override fun onGranted(granted: List<String>, allGranted: Boolean) {
            callback?.onGranted(granted, allGranted)
            helper.dismissTipsLayer()
        }
    }

    private class NotificationCallback(
        private val callback: PermissionCallback?,
        private val helper: PermissionHelper,
    ) : PermissionCallback {
        /**
         * Unlike the other callbacks, this one skips the interface's default onDenied and shows no
         * dialog.
         */
        override fun onDenied(denied: List<String>, isWithoutShowRationale: Boolean) {
            callback?.onDenied(denied, isWithoutShowRationale)
            helper.dismissTipsLayer()
        }

        override fun onGranted(granted: List<String>, allGranted: Boolean) {
            callback?.onGranted(granted, allGranted)
            helper.dismissTipsLayer()
        }
    }
}
