/*
 * Saves a list of sections one after another, each as its own export through the base save flow.
 * currentIndex starts at -1, and saveNextSection increments it, sets the section's range on the
 * player, and calls saveVideo with that section's path. onSaveComplete marks the section complete,
 * then either advances or reports that all sections are done. Each section's saveStatus moves
 * through in-progress, complete, fail or cancel. The cancelled flag, set by an external stop,
 * blocks further sections and stops notifyStop from sending a second cancel report.
 */
package com.renvozo.library.mtmediakit.player.savecase

import com.renvozo.library.mtmediakit.model.MTVideoSectionInfo
import com.renvozo.library.mtmediakit.player.SaveUseCase
import dd.SaveListener
import log.EffectLog

internal class SectionSaveUseCase : SaveUseCase() {

    /**
     * Set only in stopSave and never reset, so once set, saveNextSection does nothing on this
     * instance.
     */
    private var cancelled = false

    /**
     * Runs from saveVideo after saveNextSection has advanced currentIndex, so it refers to the
     * section now starting.
     */
    override fun onSaveStart() {
        multiSectionSaveVideo[currentIndex].saveStatus =
                MTVideoSectionInfo.SaveStatus.STATUS_SAVE_ING
        getCallback()?.onSectionStart(multiSectionSaveVideo[currentIndex], saveListener)
        EffectLog.i(
            sectionTag,
            "notifyOnPlayerSaveStart, $currentIndex, size:${multiSectionSaveVideo.size}"
        )
    }

    override fun onSaveComplete() {
        multiSectionSaveVideo[currentIndex].saveStatus =
                MTVideoSectionInfo.SaveStatus.STATUS_SAVE_COMPLETE
        getCallback()?.onSectionComplete(
            multiSectionSaveVideo[currentIndex],
            saveListener
        )
        // With three sections and currentIndex 2, nextIndex is 3, which is not below the size, so
        // the all-complete callback fires.
        val nextIndex: Int = currentIndex + 1
        if (nextIndex >= multiSectionSaveVideo.size) {
            EffectLog.i(sectionTag, "saveSection all complete, ${multiSectionSaveVideo.size}")
            getCallback()?.onAllSectionsComplete(saveListener)
        } else {
            EffectLog.i(
                sectionTag,
                "saveSection: complete==>position:$currentIndex startTime:${currentSection().startTime} duration:${currentSection().duration}"
            )
            saveNextSection()
        }

    }

    override fun onSaveProgress(current: Long, total: Long) {
        val section: MTVideoSectionInfo = multiSectionSaveVideo[currentIndex]
        EffectLog.i(sectionTag, "saveSection: notifyOnSaveProgressUpdate==>sectionCurrPos:$current")
        getCallback()?.onSectionProgress(section, current, saveListener)
    }

    /**
     * Does nothing when the list is unset or empty, avoiding an index error in saveNextSection.
     */
    override fun startSave() {
        if (::multiSectionSaveVideo.isInitialized && multiSectionSaveVideo.isNotEmpty()) {
            saveNextSection()
        }
    }


    private fun currentSection(): MTVideoSectionInfo {
        return multiSectionSaveVideo[currentIndex]
    }

    init {
        saveType = SaveType.SECTION_SAVE
    }

    private val sectionTag = "SectionSaveUseCase"


    /**
     * Starting one below zero makes the first increment in saveNextSection select section 0.
     */
    private val initialIndex = -1

    private var currentIndex = initialIndex

    private var saveListener: SaveListener? = null

    /**
     * 视频分段保存
     */
    lateinit var multiSectionSaveVideo: List<MTVideoSectionInfo>

    /**
     * Requires currentIndex of 0 or more, since -1 would index out of bounds. A section still in
     * progress becomes failed, while one already marked cancel keeps that status. Calling
     * super.notifyStop sends onSaveStop without re-entering the override.
     */
    private fun notifyCancel() {
        if (multiSectionSaveVideo[currentIndex].saveStatus === MTVideoSectionInfo.SaveStatus.STATUS_SAVE_ING) {
            multiSectionSaveVideo[currentIndex].saveStatus =
                    MTVideoSectionInfo.SaveStatus.STATUS_SAVE_FAIL
        }
        val section: MTVideoSectionInfo =
                multiSectionSaveVideo[currentIndex]
        val lastSection: Boolean = currentIndex + 1 >= multiSectionSaveVideo.size
        super.notifyStop()
        getCallback()?.onSectionCancel(section, lastSection, saveListener)
        EffectLog.i(sectionTag, "notifyCancel, $currentIndex, size:${multiSectionSaveVideo.size}")
    }

    /**
     * When cancelled, the cancel report comes from the runnable built in stopSave instead, so it
     * is not sent twice.
     */
    override fun notifyStop() {
        if (!cancelled) {
            notifyCancel()
        }
    }

    /**
     * Only an external stop of a section in progress is marked as cancel; an internal stop leaves
     * the status for notifyCancel to turn into fail. The wrapped runnable runs the caller's
     * runnable first, then notifyCancel.
     */
    override fun stopSave(runnable: Runnable?, isInternal: Boolean) {
        EffectLog.d(sectionTag, "stopSave, isInternal:$isInternal")
        if (!isInternal && currentIndex >= 0 &&
            multiSectionSaveVideo[currentIndex].saveStatus === MTVideoSectionInfo.SaveStatus.STATUS_SAVE_ING
        ) {
            cancelled = true
            multiSectionSaveVideo[currentIndex].saveStatus =
                MTVideoSectionInfo.SaveStatus.STATUS_SAVE_CANCEL
        }
        super.stopSave(Runnable {
            if (runnable != null) {
                runnable.run()
            }
            notifyCancel()
        }, isInternal)
    }

    fun saveNextSection() {
        if (cancelled) {
            return
        }
        val info = "saveNextSection, $currentIndex, size:${multiSectionSaveVideo.size}"
        EffectLog.d(sectionTag, info)
        // With two sections and currentIndex 1, the check gives 2 >= 2, so nothing more is saved;
        // debug builds throw and other builds log an error.
        if (currentIndex + 1 >= multiSectionSaveVideo.size) {
            if (EffectLog.isDebug()) {
                throw RuntimeException("saveNextSection fail, index error, $info")
            } else {
                EffectLog.e(sectionTag, "saveNextSection fail, index error, $info")
            }
            return
        }
        currentIndex ++
        if (currentIndex < multiSectionSaveVideo.size
        ) {
            // The player gets the section's start and duration before saveVideo begins the export
            // without a first capture.
            player.setSaveSection(
                currentSection().startTime,
                currentSection().duration
            )
            EffectLog.i(
                sectionTag,
                "start saveSection: position:$currentIndex startTime:${currentSection().startTime} duration:${currentSection().duration}"
            )
            val savePath = currentSection().savePath
            saveVideo(savePath, false)
        }
    }
}
