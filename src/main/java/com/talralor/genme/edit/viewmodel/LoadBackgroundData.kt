package com.talralor.genme.edit.viewmodel

import com.talralor.genme.edit.api.EditApiHelper

/**
 * Uses BackgroundDataCallback rather than the logger used during material preloading.
 */
suspend fun EditMainViewModel.loadBackgroundData() {
    EditApiHelper.loadBackgroundData(BackgroundDataCallback)
}
