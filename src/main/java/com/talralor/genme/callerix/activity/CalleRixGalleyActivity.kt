package com.talralor.genme.callerix.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.callerix.retake.RetakeHomeActivity
import com.talralor.genme.callerix.viewmodel.CalleRixGalleyViewModel
import com.talralor.genme.routingcenter.ModuleAlbumApi
import com.talralor.genme.routingcenter.ModuleCalleRixApi
import com.talralor.genme.routingcenter.ModuleEditApi
import router.resolve

/**
 * The picker page of the AI-photo and tool entries: the album picks one photo, which goes on by
 * the entry code: 8 and 18 open the editor module named by [EXTRA_VALUE], 11 the filters, 13 and
 * 15 the AI filter of the material [EXTRA_VALUE], 101 (the retake page) the retake, any other code the editor. Backing out of the
 * album closes this page.
 */
class CalleRixGalleyActivity : BaseActivity() {

    private val viewModel: CalleRixGalleyViewModel by viewModels()
    private var albumOpened = false
    private var picked = false

    override fun getTrackPage() = "CalleRixGalleyActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        albumOpened = savedInstanceState?.getBoolean(EXTRA_ALBUM_OPENED) ?: false
        if (!albumOpened) {
            albumOpened = true
            resolve(ModuleAlbumApi::class.java).goAlbum(this, 4, false, null, null) { paths, cleared ->
                val path = paths.firstOrNull()
                if (!cleared && path != null) {
                    picked = true
                    onPicked(path)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_ALBUM_OPENED, albumOpened)
    }

    override fun onRestart() {
        super.onRestart()
        // Back here without a pick: the user left the album.
        if (!picked) finish()
    }

    private fun onPicked(path: String) {
        viewModel.checkPathEnable(path) { enable ->
            runOnUiThread {
                if (enable) openModule(path)
                finish()
            }
        }
    }

    private fun openModule(path: String) {
        val from = intent.getIntExtra(EXTRA_FROM, 0)
        val value = intent.getStringExtra(EXTRA_VALUE)
        val edit = resolve(ModuleEditApi::class.java)
        when (from) {
            8, 18 -> when (value) {
                "retouch", "beauty" -> edit.goBeautyModule(this, path)
                "enhance" -> edit.goEnhanceModule(this, path)
                "crop" -> edit.goCropModule(this, path)
                "adjust" -> edit.goAdjustModule(this, path)
                "filter" -> edit.goFilterModule(this, path)
                "eraser" -> edit.goEraserModule(this, path)
                "aiexpand", "expand" -> edit.goExpandModule(this, path)
                "body" -> edit.goBodyModule(this, path)
                "background" -> edit.goBackgroundModule(this, path)
                "aiFilter" -> edit.goAiFilterModule(this, arrayListOf(path))
                else -> edit.goMainActivity(this, path)
            }
            11 -> edit.goFilterModule(this, path, value)
            13, 15 -> resolve(ModuleCalleRixApi::class.java).goAiFilter(this, value, arrayListOf(path))
            101 -> RetakeHomeActivity.start(this, path)
            else -> edit.goMainActivity(this, path)
        }
    }

    companion object {
        private const val EXTRA_FROM = "from"
        private const val EXTRA_VALUE = "value"
        private const val EXTRA_ALBUM_OPENED = "albumOpened"

        fun start(activity: Activity?, from: Int, value: String? = null) {
            activity ?: return
            activity.startActivity(
                Intent(activity, CalleRixGalleyActivity::class.java)
                    .putExtra(EXTRA_FROM, from)
                    .putExtra(EXTRA_VALUE, value)
            )
        }
    }
}
