package com.talralor.genme.video

import com.talralor.genme.utils.StoragePathUtils
import com.talralor.genme.utils.DirPathProvider

private suspend fun checkSdCardMemory() {
    if (StoragePathUtils.isExternalStorageMounted()) {
        // External storage must be mounted and report at least this much available space;
        // otherwise playback is marked as disabled.
        val memoryLevelOK: Long = 25600L
        val availableMemory = DirPathProvider.availableSpace()
        if (availableMemory < memoryLevelOK) {
            // 可用空间不足
            PlaybackFlag.enabled = true
        }
    } else {
        PlaybackFlag.enabled = true // 存储不可用
    }
}
