/*
 * Opens the single-image gallery or a multi-select album, depending on how many images the chosen
 * material needs. handleScheme passes the materialID query value to openGenMixGalley.
 * openGenMixGalley looks the material up in the first stored category inside a main-scope
 * coroutine.
 */
package com.talralor.genme.scheme.app.handler

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import com.talralor.genme.R
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity
import com.talralor.genme.room.GemixDB
import com.talralor.genme.routingcenter.ModuleAlbumApi
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.launch
import app.res.ResourceUtils
import router.resolve
import app.scheme.SchemeHandler

/**
 * 根据素材所需图片数量，打开 AI 相册页或多选相册
 */
class CalleRixAiFilterSchemeHandler(
    private var uri: Uri,
    var activity: ComponentActivity,
    private var webView: WebView?
): SchemeHandler {

    /**
     * Returns true as soon as the coroutine is launched, before any page has opened.
     */
    override fun handleScheme(originScene: Int, subScene: Int): Boolean {
        openGenMixGalley(uri.getQueryParameter("materialID"))
        return true
    }

    private fun openGenMixGalley(materialID:String?){
        CoroutineScopes.mainScope.launch{
            val db = GemixDB.dbLazy.cateV2Dao.getAll()
            // An empty table also leads to the gallery with scene 15, in the else branch below.
            if (db.isNotEmpty()){
                val data = db.getOrNull(0)?.materialList
                // A null id takes the first material. An unknown id falls back to the first one
                // below, but the raw materialID is still forwarded.
                var material = if (materialID == null)data?.getOrNull(0) else  data?.find { it.id == materialID }
                if (material == null) {
                    material = data?.getOrNull(0)
                }
                // Without any material, one image is assumed, so the single-image gallery opens.
                val number = material?.number ?: 1
                if (number == 1){
                    CalleRixGalleyActivity.start(activity, 15, materialID)
                }else{
                    // Other activity types get no page at all on this branch.
                    if (activity is FragmentActivity) {
                        val extra = Bundle()
                        extra.putInt("COMMON_PARAM_BTN_RES_ID", R.string.common_select)
                        extra.putString(
                            "COMMON_PARAM_TIP_STRING",
                            ResourceUtils.getString(R.string.media_album_select_picture_material_quantity_prohib_tips)
                        )
                        // Minimum and maximum are both number, so the user must pick exactly that
                        // many; for example, number 3 requires three images.
                        resolve(ModuleAlbumApi::class.java).goAlbum(
                            activity as FragmentActivity,
                            3,
                            false,
                            extra,
                            null,
                            false,
                            false,
                            maxSelectedNum = number,
                            materialID = materialID,
                            minSelectedNum = number
                        )
                    }
                }
            }else{
                CalleRixGalleyActivity.start(activity, 15, materialID)
            }
        }
    }

    companion object
}
