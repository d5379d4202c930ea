/*
 * Provides the album module's entry points: open the album behind a storage-permission check,
 * start AlbumMainActivity directly or for a result, and close an open album by posting an
 * ActivityFinishEvent on EventBus. goAlbum turns its parameters into an OptionalArgs, fixes
 * several display flags, and picks multi-select according to the source code before calling
 * AlbumMainActivity.start. The launch runs either right away or from the permission callback.
 */
package com.talralor.genme.album.routingcenter

import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.lotus.base.LotusProxy
import com.talralor.genme.album.AlbumMainActivity
import com.talralor.genme.callbackimpl.PermissionHelper
import com.talralor.genme.data.bean.album.OptionalArgs
import com.talralor.genme.routingcenter.ModuleAlbumApi
import com.talralor.genme.utils.ThreadUtils
import com.talralor.library.permissions.PermissionCallback
import app.event.ActivityFinishEvent
import org.greenrobot.eventbus.EventBus

@LotusProxy("MODULE_ALBUM")
@Keep
class AlbumApiImpl: ModuleAlbumApi {

    /**
     * * 访问相册方法
    @param activity 为空时直接返回
    @param from 跳转来源，必传
    @param closeExistAlbum 是否先关闭已打开的相册
    @param maxSelectedNum 图片选择最多数量项
    @param minSelectedNum 图片选择最低数量项
    @param mediaCallBack 选择结果回调
     */
    override fun goAlbum(
        activity: FragmentActivity?,
        from: Int,
        backHome: Boolean,
        bundle: Bundle?,
        extras: Bundle?,
        closeExistAlbum: Boolean,
        needShowVideoResolution: Boolean,
        showTipTextCode: Int,
        maxSelectedNum: Int,
        materialID: String?,
        minSelectedNum: Int,
        mediaCallBack: ((List<String>, Boolean) -> Unit)?,
    ) {
        // A null activity returns without starting anything and without calling mediaCallBack.
        if (activity == null) {
            return
        }

        // With permission, or once the user grants it, this runs at once. After a denial the album
        // still opens, 300 ms later.
        checkStoragePermission(activity) {
            if (closeExistAlbum) {
                // Posted before the new start so that an album already open gets the same finish
                // event that postCloseAlbumEvent sends.
                EventBus.getDefault().post(ActivityFinishEvent("AlbumMainActivity"))
            }

            val args = OptionalArgs()
            args.from = from
            args.bundle = bundle

            // A missing bundle or key gives 0 for the button resource id and null for the tip
            // text.
            args.btnDetailConfirmResId = bundle?.getInt("COMMON_PARAM_BTN_RES_ID", 0) ?: 0
            args.selectTipString = bundle?.getString("COMMON_PARAM_TIP_STRING", null)
            // Example: maxSelectedNum 0 with minSelectedNum 5 gives max 1 and min 1; with
            // maxSelectedNum 3, minSelectedNum is passed through as given.
            args.maxSelected = if (maxSelectedNum < 1) 1 else maxSelectedNum
            args.minSelected = if (maxSelectedNum < 1) 1 else minSelectedNum
            args.mediaCallBack = mediaCallBack
            args.mediaType = 0
            args.canSelectSameMedia = false
            args.isSingleSelectableModeShowGoDetailBtn = true
            args.needShowDetailConfirmButton = true
            args.needIgnoreSpecialPicture = true

            // For any other source, multiSelectMedia, materialId and needFinishWhenNext keep their
            // OptionalArgs defaults.
            when (from) {
                // 来源 1~3：多选并带上素材 id
                1, 2, 3 -> {
                    args.multiSelectMedia = true
                    args.materialId = materialID
                }

                // 来源 4：最多数量大于 1 时才多选
                4 -> {
                    // Example: a max of 1 gives single select, while a max of 3 turns on both
                    // multi-select and finishing on next.
                    args.multiSelectMedia = maxSelectedNum > 1
                    args.needFinishWhenNext = maxSelectedNum > 1
                }
            }

            AlbumMainActivity.start(activity, args, backHome)
        }
    }

    /**
     * Returns true only when permission was already held. It returns false once a request is made,
     * even if that request is later granted, and goAlbum ignores the result.
     */
    private fun checkStoragePermission(
        activity: FragmentActivity,
        function: () -> Unit
    ): Boolean {
        if (PermissionHelper.hasStoragePermission(activity)) {
            function()
            return true
        } else {
            val permissionHelper = PermissionHelper.create3(activity)
            permissionHelper.removeObservers()
            permissionHelper.initObservers()
            permissionHelper.requestAlbumPermission(object : PermissionCallback {
                override fun onGranted(granted: List<String>, allGranted: Boolean) {
                    // If only some permissions are granted, function is not run and the album does
                    // not open.
                    if (allGranted) function()
                }

                override fun onDenied(denied: List<String>, isWithoutShowRationale: Boolean) {
                    ThreadUtils.postDelayed2(300) {
                        function()
                    }
                }
            })
        }

        return false
    }

    override fun goAlbumMainActivity(activity: FragmentActivity, args: OptionalArgs, backHome: Boolean) {
        AlbumMainActivity.start(activity, args, backHome)
    }

    override fun goAlbumMainActivityForResult(
        activity: FragmentActivity,
        args: OptionalArgs,
        extras: Bundle?,
        callback: (resultCode: Int?, data: Intent?) -> Unit,
    ) {
        AlbumMainActivity.startForResult(activity, args, extras, callback)
    }

    /**
     * Any AlbumMainActivity listening for this event is asked to finish. Nothing is launched.
     */
    override fun postCloseAlbumEvent() {
        EventBus.getDefault().post(ActivityFinishEvent("AlbumMainActivity"))
    }
}
