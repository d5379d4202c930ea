package com.talralor.genme.routingcenter

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.talralor.genme.data.bean.album.OptionalArgs

/** Entry points of the album module. */
interface ModuleAlbumApi {
    fun goAlbum(
        activity: FragmentActivity?,
        from: Int,
        backHome: Boolean,
        bundle: Bundle?,
        extras: Bundle?,
        closeExistAlbum: Boolean = false,
        needShowVideoResolution: Boolean = false,
        showTipTextCode: Int = 0,
        maxSelectedNum: Int = 1,
        materialID: String? = null,
        minSelectedNum: Int = 1,
        mediaCallBack: ((List<String>, Boolean) -> Unit)? = null,
    )

    fun goAlbumMainActivity(activity: FragmentActivity, args: OptionalArgs, backHome: Boolean = false)

    fun goAlbumMainActivityForResult(
        activity: FragmentActivity,
        args: OptionalArgs,
        extras: Bundle?,
        callback: (resultCode: Int?, data: Intent?) -> Unit,
    )

    fun postCloseAlbumEvent()
}
