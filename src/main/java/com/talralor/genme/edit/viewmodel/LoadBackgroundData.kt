package com.talralor.genme.edit.viewmodel

import com.talralor.genme.edit.api.EditApiHelper

/**
 * Uses LoadBackgroundDataCallback rather than the logger used during material preloading.
 */
suspend fun EditMainViewModel.loadBackgroundData() {
    EditApiHelper.loadBackgroundData(LoadBackgroundDataCallback)
}
