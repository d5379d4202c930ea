/*
 * Applies zoom and pan from a RepairCompareWrapView to the rendered video container and keeps the
 * compare overlay and matte in step. onTransform first refreshes the matte center, then copies the
 * scale and offset onto the container, then re-maps the split line and button for the gesture
 * phase.
 */
package com.renvozo.library.mtmediakit.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.renvozo.library.mtmediakit.model.EditorViewConfig
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.player.PlayerController
import com.renvozo.library.mtmediakit.widget.TouchEventHelper.GestureAction
import app.editor.SimpleAldaTro
import com.renvozo.mtmvcore.backend.android.ApplicationLifecycleAdapter

class WrapViewListener(private val playerContainer: View?,
                       private val editor: SimpleAldaTro,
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
                       private val editConfig: RepairCompareEdit.EditConfig) : RepairCompareWrapView.OnTransformListener {
    override fun onTransform(action: GestureAction?, scale: Float, dx: Float, dy: Float) {
        // Without a container, the gesture is ignored entirely, including the overlay update.
        val playerContainer = playerContainer ?: return
        // The matte center is refreshed before the new scale and offset are applied to the
        // container.
        RepairCompareEdit.refreshPipPosition(edit)
        //缩放平移播放器容器
        playerContainer.scaleX = scale
        playerContainer.scaleY = scale
        playerContainer.translationX = dx
        playerContainer.translationY = dy
        // A Begin action records the line and button ratios, and later actions move both to keep
        // those ratios.
        RepairCompareEdit.dispatchGesture(edit, action, edit.getWrapView(), edit.getCompareView())
        playerContainer.requestLayout()
    }
}
