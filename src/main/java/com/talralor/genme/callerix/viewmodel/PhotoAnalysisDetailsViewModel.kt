/*
 * Turns one photo analysis history record into the list of improvement suggestions shown for it.
 * Each suggestion pairs two localized strings with the record's cached image path and a short
 * action tag. A makeup entry is always added first. An enhance, a whiten and a brighten entry
 * follow only when, respectively, the record's lowLevel4 check, its teethOpen flag or its eyeOpen
 * flag holds.
 */
package com.talralor.genme.callerix.viewmodel

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.bean.PhotoAnalysisImproveItem
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.room.entity.PhotoAnalysisHistoryBean
import app.res.ResourceUtils

class PhotoAnalysisDetailsViewModel: BaseViewModel() {

    private var imagePath: String? = null

    fun setImagePath(path: String?) {
        imagePath = path
    }

    fun buildImproveItems(photoAnalysisHistoryBean: PhotoAnalysisHistoryBean): List<PhotoAnalysisImproveItem> {
        val items = mutableListOf<PhotoAnalysisImproveItem>()
        // This local hides the imagePath field, so every item carries the record's localCachePath
        // rather than the value passed to setImagePath.
        val imagePath = photoAnalysisHistoryBean.localCachePath
        // Added unconditionally, so the result is never empty; a record that fails all three
        // checks below yields this single item.
        items.add(
            PhotoAnalysisImproveItem(
                ResourceUtils.getString(R.string.genme_ai_photos_case_filter_desc_remover_makeup),
                ResourceUtils.getString(R.string.genme_ai_photos_case_filter_remover_makeup),
                imagePath,
                "filter",
            )
        )

        val lowLevel4 = photoAnalysisHistoryBean.lowLevel4()
        // Both flags are stored as integers, and only exactly 1 counts as set; 0, 2 or any other
        // value leaves the matching item out.
        val eyeOpen = photoAnalysisHistoryBean.eyeOpen == 1
        val teethOpen = photoAnalysisHistoryBean.teethOpen == 1

        // The diagnostic line is written only in network mode one.
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("PhotoAnalysisDetailsViewModel lowLevel4=$lowLevel4  eyeOpen=$eyeOpen  teethOpen=$teethOpen $photoAnalysisHistoryBean")
        }

        if (photoAnalysisHistoryBean.lowLevel4()) {
            items.add(
                PhotoAnalysisImproveItem(
                    ResourceUtils.getString(R.string.genme_ai_photos_case_filter_desc_remover_filter),
                    ResourceUtils.getString(R.string.genme_ai_photos_case_filter_remover_filter),
                    imagePath,
                    "enhance",
                )
            )
        }

        // The order of the checks fixes the list order: with lowLevel4 false and both flags 1, the
        // result is makeup, whiten, brighten, three items in that order.
        if (teethOpen) {
            items.add(
                PhotoAnalysisImproveItem(
                    ResourceUtils.getString(R.string.genme_ai_photos_case_filter_desc_remover_teeth),
                    ResourceUtils.getString(R.string.genme_ai_photos_case_filter_remover_teeth),
                    imagePath,
                    "whiten",
                )
            )
        }

        if (eyeOpen) {
            items.add(
                PhotoAnalysisImproveItem(
                    ResourceUtils.getString(R.string.genme_ai_photos_case_filter_desc_remover_eye),
                    ResourceUtils.getString(R.string.genme_ai_photos_case_filter_remover_eye),
                    imagePath,
                    "brighten",
                )
            )
        }

        // Holds between one and four items.
        return items
    }
}
