/*
 * Saves the whole timeline to a single path and forwards start, progress and completion straight
 * to the player callback.
 */
package com.renvozo.library.mtmediakit.player.savecase

import com.renvozo.library.mtmediakit.player.SaveUseCase

internal class WholeSaveUseCase : SaveUseCase() {

    init {
        saveType = SaveType.WHOLE_SAVE
    }

    var savePath: String? = null

    override fun onSaveStart() {
        getCallback()?.onSaveStart()
    }

    override fun onSaveComplete() {
        getCallback()?.onSaveComplete()
    }

    override fun onSaveProgress(current: Long, total: Long) {
        getCallback()?.onSaveProgress(current, total)
    }

    override fun startSave() {
        // Does nothing while savePath is null; isSaving is passed as captureFirst, so a capture
        // comes first only when that flag is already true.
        savePath?.let { saveVideo(it, isSaving) }
    }
}
