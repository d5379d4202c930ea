package com.talralor.genme.bean

import com.renvozo.library.mtmediakit.widget.RepairCompareEdit

/**
 * 比较模式(比较模式，是否手动触发)
 */
data class CompareUiMode(val mode: RepairCompareEdit.CompareMode, val isManual: Boolean)
