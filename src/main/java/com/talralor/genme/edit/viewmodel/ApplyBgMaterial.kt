/*
 * Routes a background choice by its isDefault and isCustomBg flags to one of three apply paths,
 * each ending in refreshPreAction.
 */
package com.talralor.genme.edit.viewmodel

import com.talralor.genme.room.entity.BackgroundBean

/**
 * 背景素材处理逻辑
 */
internal fun EditMainViewModel.applyBgMaterial(backgroundBean: BackgroundBean) {
    if (backgroundBean.isDefault) {
        mtikHelper?.applyBackgroundLayer(backgroundBean)
        mtikHelper?.refreshPreAction()
    } else if (backgroundBean.isCustomBg) {
        setBackground(backgroundBean)
        mtikHelper?.refreshPreAction()
    } else {
        // Here the refresh waits for the template apply's completion callback.
        mtikHelper?.applyTemplateBackground(backgroundBean) {
            mtikHelper?.refreshPreAction()
        }
    }
}
