/*
 * Builds the list of body-editing items and decides which of them are enabled. loadItemData
 * creates fresh default items and marks the ones that buildLimitItems lists for the current gender
 * as reshape items with a preset value. It then sets multiPerson and enable from the view model's
 * detection results. Tan and muscles stay enabled; other items are disabled when several people
 * are present or data is not ready, and otherwise go through applyItemRules. Public getters expose
 * a few private keys and type codes to other classes.
 */
package com.talralor.genme.edit.body

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.R

object EditBodyItems {
    private const val TYPE_TAN: Int = 1
    private const val TYPE_SLIM: Int = 2
    private const val TYPE_WAIST: Int = 3
    private const val TYPE_CHEST: Int = 4
    private const val TYPE_HIPS: Int = 5
    private const val TYPE_LEGS: Int = 6
    private const val TYPE_LENGTHEN: Int = 7
    private const val TYPE_SHOULDERS: Int = 8
    private const val TYPE_SHOULDER_ANGLE: Int = 9
    private const val TYPE_NECK: Int = 10
    private const val TYPE_ARMS: Int = 11
    private const val TYPE_MUSCLES: Int = 12
    private const val TYPE_BELLY: Int = 13
    private const val TYPE_BUTT: Int = 14

    private const val RESHAPE_KEY: String = "reshape"
    private const val TAN_KEY: String = "tan"
    private const val SLIM_KEY: String = "slim"
    private const val WAIST_KEY: String = "waist"
    private const val CHEST_KEY: String = "chest"
    private const val HIPS_KEY: String = "hips"
    private const val LEGS_KEY: String = "legs"
    private const val LENGTHEN_KEY: String = "lengthen"
    private const val SHOULDERS_KEY: String = "shoulders"
    private const val SHOULDER_ANGLE_KEY: String = "shoulder_angle"
    private const val NECK_KEY: String = "neck"
    private const val ARMS_KEY: String = "arms"
    private const val MUSCLES_KEY: String = "muscles"
    private const val BELLY_KEY: String = "belly"
    private const val BUTT_KEY: String = "butt"

    /**
     * Pairs an index with a type code: index 1 maps to belly (13) and 2 to butt (14), while 0 maps
     * to 0 and 3 maps to 15, which matches none of the TYPE_ constants declared here.
     */
    val mappings: List<Pair<Int, Int>> = listOf(
        0 to 0,
        1 to TYPE_BELLY,
        2 to TYPE_BUTT,
        3 to 15
    )

    /**
     * Read-only accessors give other classes these private constants without making the constants
     * public.
     */
    val musclesKey: String
        get() = MUSCLES_KEY

    val reshapeKey: String
        get() = RESHAPE_KEY

    val tanKey: String
        get() = TAN_KEY

    val bellyType: Int
        get() = TYPE_BELLY

    val buttType: Int
        get() = TYPE_BUTT

    val musclesType: Int
        get() = TYPE_MUSCLES

    /**
     * Returns a new list on every call, so changes made to items from an earlier call are not
     * carried over; every flag is recomputed from the view model at call time.
     */
    fun loadItemData(viewModel: EditBodyViewModel): List<EditBodyItem> {
        val items = buildDefaultItems()
        val isMale = viewModel.isMale()
        val isEnableChange = viewModel.isSingleBodyValid()
        val isEnableBody = viewModel.isBodyValid()
        val isEnableBreast = viewModel.isBreastValid()
        val isEnableBelly = viewModel.isBellyValid()
        val isEnableNeck = viewModel.isNeckValid()
        val isDataReady = viewModel.dataReady

        // Logging happens only when this config check passes and has no effect on the returned
        // items.
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("loadItemData-> multiPerson=$isEnableChange isMan=$isMale modelReady=$isDataReady")
        }

        // 限制检查列表与 itemList 合并处理
        val limitList = buildLimitItems(isMale).associateBy { it.functionType }
        for (item in items) {
            // The lookup is keyed by functionType, so a match copies the gender-specific value;
            // for a male, waist gets belongReShape = true and reShapeValue = 40, while neck stays
            // unmarked. Unmatched items keep belongReShape false and reShapeValue 0.
            limitList[item.functionType]?.let {
                item.belongReShape = true
                item.reShapeValue = it.reShapeValue
            }
            // Set before the enable checks so that every item, including tan and muscles, records
            // the multi-person state.
            item.multiPerson = isEnableChange

            // Tan and muscles skip every validity check and stay enabled even with several people
            // or with data not ready.
            if (item.functionType == TYPE_TAN || item.functionType == TYPE_MUSCLES) {
                item.enable = true
                continue
            }

            // 多人或模型未就绪时不可用
            if (isEnableChange || !isDataReady) {
                item.enable = false
                continue
            }

            // Reached only when there is a single person and the data is ready.
            applyItemRules(item, isEnableBody, isEnableNeck, isEnableBreast, isEnableBelly)
        }
        return items
    }

    /**
     * Body validity gates every item that reaches here. If it holds, neck, chest, belly and butt
     * also need their own detection result, while slim, waist, hips, legs, lengthen, shoulders,
     * shoulder angle and arms keep their current enable value, which is true on the fresh items
     * from buildDefaultItems.
     */
    private fun applyItemRules(
        item: EditBodyItem,
        isEnableBody: Boolean,
        isEnableNeck: Boolean,
        isEnableBreast: Boolean,
        isEnableBelly: Boolean
    ) {
        if (!isEnableBody) {
            item.enable = false
            return
        }
        when (item.functionType) {
            TYPE_NECK -> item.enable = isEnableNeck
            TYPE_CHEST -> item.enable = isEnableBreast
            // Belly and butt share the belly check, so a failed belly detection disables both.
            TYPE_BELLY, TYPE_BUTT -> item.enable = isEnableBelly
        }
    }

    /**
     * Creates new items on each call in a fixed display order starting with tan and muscles. Belly
     * and butt set dataRequireType to 11 and 9; every other item keeps the default of 1. The
     * mutable list is returned typed as a read-only List.
     */
    private fun buildDefaultItems(): List<EditBodyItem> {
        // Tan, lengthen and neck call resetBarValues, which gives them a 0..100 bar starting at 0,
        // and each of the three sets only a positive effect ratio; the other sliders keep
        // -100..100 with a default of 0.5.
        val tan = EditBodyItem(
            functionType = TYPE_TAN,
            pushType = TAN_KEY,
            icon = R.string.GM_tan,
            title = R.string.gemix_tan,
            tipsDebug = R.string.Test_Tan,
            effectType = 1,
            effectPositiveRadio = 1.0f
        ).apply { resetBarValues(this) }
        // Muscles sets no effectType, so it keeps 0 and isMusclesEffect is false for it;
        // effectType 12 and 13 belong to belly and butt.
        val muscles = EditBodyItem(
            functionType = TYPE_MUSCLES,
            pushType = MUSCLES_KEY,
            icon = R.string.GM_muscles,
            title = R.string.gemix_muscles,
            tipsDebug = R.string.edit_text_retouch,
            enable = true
        )
        val slim = EditBodyItem(
            functionType = TYPE_SLIM,
            pushType = SLIM_KEY,
            icon = R.string.GM_slim,
            title = R.string.gemix_slim,
            tipsDebug = R.string.Test_Slim,
            effectType = 3,
            effectNegativeRadio = 0.5f,
            effectPositiveRadio = 1.5f
        )
        val waist = EditBodyItem(
            functionType = TYPE_WAIST,
            pushType = WAIST_KEY,
            icon = R.string.GM_waist,
            title = R.string.gemix_waist,
            tipsDebug = R.string.Test_Waist,
            effectType = 4,
            effectNegativeRadio = 0.5f,
            effectPositiveRadio = 1.5f
        )
        val belly = EditBodyItem(
            functionType = TYPE_BELLY,
            pushType = BELLY_KEY,
            icon = R.string.GM_belly,
            title = R.string.gemix_belly,
            tipsDebug = R.string.Test_Belly,
            effectType = 12,
            effectNegativeRadio = 0.5f,
            effectPositiveRadio = 1.5f,
            dataRequireType = 11
        )
        // Chest and neck override noValidTips; every other item keeps the no-body-detected
        // message.
        val chest = EditBodyItem(
            functionType = TYPE_CHEST,
            pushType = CHEST_KEY,
            icon = R.string.GM_chest,
            title = R.string.gemix_chest,
            tipsDebug = R.string.Test_Chest,
            effectType = 5,
            noValidTips = R.string.gemix_no_chest_detected,
            effectNegativeRadio = 0.5f,
            effectPositiveRadio = 1.5f
        )
        val hips = EditBodyItem(
            functionType = TYPE_HIPS,
            pushType = HIPS_KEY,
            icon = R.string.GM_hips,
            title = R.string.gemix_hips,
            tipsDebug = R.string.Test_Hips,
            effectType = 6,
            effectNegativeRadio = 0.5f,
            effectPositiveRadio = 1.1f
        )
        // Uses the GM_hip and Test_Hip resources, which differ from the ones the hips item uses.
        val butt = EditBodyItem(
            functionType = TYPE_BUTT,
            pushType = BUTT_KEY,
            icon = R.string.GM_hip,
            title = R.string.gemix_butt,
            tipsDebug = R.string.Test_Hip,
            effectType = 13,
            effectNegativeRadio = 0.5f,
            effectPositiveRadio = 1.5f,
            dataRequireType = 9
        )
        val legs = EditBodyItem(
            functionType = TYPE_LEGS,
            pushType = LEGS_KEY,
            icon = R.string.GM_legs,
            title = R.string.gemix_legs,
            tipsDebug = R.string.Test_Legs,
            effectType = 7,
            effectNegativeRadio = 0.5f,
            effectPositiveRadio = 0.5f
        )
        val lengthen = EditBodyItem(
            functionType = TYPE_LENGTHEN,
            pushType = LENGTHEN_KEY,
            icon = R.string.GM_lengthen,
            title = R.string.gemix_lengthen,
            tipsDebug = R.string.Test_Lengthen,
            effectType = 2,
            effectPositiveRadio = 0.5f
        ).apply { resetBarValues(this) }
        val shoulders = EditBodyItem(
            functionType = TYPE_SHOULDERS,
            pushType = SHOULDERS_KEY,
            icon = R.string.GM_shoulders,
            title = R.string.gemix_shoulders,
            tipsDebug = R.string.Test_Shoulders,
            effectType = 8,
            effectNegativeRadio = 0.5f,
            effectPositiveRadio = 0.5f
        )
        val shoulderAngle = EditBodyItem(
            functionType = TYPE_SHOULDER_ANGLE,
            pushType = SHOULDER_ANGLE_KEY,
            icon = R.string.GM_shoulderAngle,
            title = R.string.gemix_shoulder_angle,
            tipsDebug = R.string.Test_Shoulderangle,
            effectType = 9,
            effectNegativeRadio = 0.5f,
            effectPositiveRadio = 0.5f
        )
        val neck = EditBodyItem(
            functionType = TYPE_NECK,
            pushType = NECK_KEY,
            icon = R.string.GM_neck,
            title = R.string.gemix_neck,
            tipsDebug = R.string.Test_Neck,
            effectType = 10,
            noValidTips = R.string.gemix_no_necks_detected,
            effectPositiveRadio = 0.5f
        ).apply { resetBarValues(this) }
        val arms = EditBodyItem(
            functionType = TYPE_ARMS,
            pushType = ARMS_KEY,
            icon = R.string.GM_arms,
            title = R.string.gemix_arms,
            tipsDebug = R.string.Test_Arms,
            effectType = 11,
            effectNegativeRadio = 0.5f,
            effectPositiveRadio = 0.5f
        )
        return listOf(tan, muscles, slim, waist, belly, chest, hips, butt, legs, lengthen, shoulders, shoulderAngle, neck, arms).toMutableList()
    }

    /**
     * Only functionType and reShapeValue matter here, since loadItemData copies nothing else from
     * these items. Males get waist and shoulders at 40; otherwise waist, shoulders and neck get
     * 30, and hips and chest get 70.
     */
    private fun buildLimitItems(isMan: Boolean): List<EditBodyItem> {
        return if (isMan) {
            listOf(
                EditBodyItem(functionType = TYPE_WAIST, reShapeValue = 40),
                EditBodyItem(functionType = TYPE_SHOULDERS, reShapeValue = 40)
            )
        } else {
            listOf(
                EditBodyItem(functionType = TYPE_WAIST, reShapeValue = 30),
                EditBodyItem(functionType = TYPE_SHOULDERS, reShapeValue = 30),
                EditBodyItem(functionType = TYPE_NECK, reShapeValue = 30),
                EditBodyItem(functionType = TYPE_HIPS, reShapeValue = 70),
                EditBodyItem(functionType = TYPE_CHEST, reShapeValue = 70)
            )
        }.toMutableList()
    }
}
