/*
 * Relays movement of the compare view's split line to a RepairCompareEdit so that the matte
 * follows the line.
 */
package com.renvozo.library.mtmediakit.widget

import android.content.Context
import android.view.ViewGroup
import com.renvozo.library.mtmediakit.model.EditorViewConfig
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.player.PlayerController
import app.editor.SimpleAldaTro
import com.renvozo.mtmvcore.backend.android.ApplicationLifecycleAdapter

class CompareViewListener(private val editor: SimpleAldaTro,
                          private val edit: RepairCompareEdit,
                          private val oldClip: MTSingleMediaClip,
                          private val newClip: MTSingleMediaClip,
                          private val clipResizeReplay: Boolean,
                          private val editor2: SimpleAldaTro,
                          private val viewContainer: ViewGroup,
                          private val player: PlayerController,
                          private val context: Context,
                          private val viewConfig: EditorViewConfig,
                          private val lifecycleAdapter: ApplicationLifecycleAdapter,
                          private val rebuild: Boolean,
                          private val editConfig: RepairCompareEdit.EditConfig)
    : RepairCompareView.ProgressListener {
    /**
     * The lineX argument is not read. refreshPipPosition recomputes the matte center from the
     * lineXRatio held in the compare view's config and from the wrap view's deformed edges, so the
     * result follows whatever ratio the config holds when this fires.
     */
    override fun onLineXChanged(lineX: Float) {
        RepairCompareEdit.refreshPipPosition(edit)
    }
}
