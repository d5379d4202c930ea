/*
 * Records what a user does in a photo-editing session and turns it into named analytics events,
 * sent through the inherited logEventWithParams, logEventWithParam and logEvent2. State is kept at
 * two levels in this singleton and persists between calls. Session-level flags and values come
 * from markFunctionSelected and the plain setters, and reportPhotoSave reads them when a photo is
 * saved. A per-subfunction edit level is filled by the setEdit* methods, read by
 * reportEditSubfunctionCancel and reportEditSubfunctionConfirm, and cleared by resetEditState
 * after each of them. Most other report methods log a single click or exposure event built from
 * their arguments and from state held by AiExpandAnalytics and AiEffectTracker.
 */
package analytics2

import android.text.TextUtils
import app.edit.item.AdjustItem
import app.edit.item.BeautyItem
import app.modules.ModuleIdMapper
import com.talralor.genme.room.entity.BackgroundBean
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.room.entity.FilterCateBean
import event.AnalyticsEvent.EventParam
import analytics4.AiEffectTracker
import analytics4.EventTracker

object EditAnalytics : EventTracker() {
    /**
     * These session-level flags from filter to body are set to true only by markFunctionSelected
     * and set back to false only by reset; reportPhotoSave reads them to build its "subfunction"
     * list and to choose which detail params to add.
     */
    private var filter: Boolean = false
    private var remove: Boolean = false
    private var background: Boolean = false
    private var enhance: Boolean = false
    private var retouch: Boolean = false
    /**
     * Brush and frame hold the current super-remove tool choice, which superRemoveSubfunctionList
     * reads; resetBrushFlags clears them, and it runs inside every resetEditState, including the
     * one after each subfunction confirm or cancel.
     */
    private var brush: Boolean = false
    private var frame: Boolean = false
    /**
     * Session-level remove details; reportPhotoSave reports them only while the remove flag is
     * set.
     */
    private var superRemoveBrush: Boolean = false
    private var superRemoveFrame: Boolean = false
    private var removeFlag: Boolean = false
    private var crop: Boolean = false
    private var adjust: Boolean = false
    private var aiExpand: Boolean = false
    private var body: Boolean = false
    /**
     * Retouch levels from setRetouchValues; when retouch is flagged they are reported as is, so an
     * untouched level is sent as "0".
     */
    private var conceal: Int = 0
    private var eyeBrighten: Int = 0
    private var teethWhiten: Int = 0
    private var cropRatio: String = ""
    /**
     * Keyed by adjust type; only non-zero values are stored, and entries are only added or
     * overwritten, so a key stays in the map until reset clears it.
     */
    private var adjustValues: MutableMap<Int, Int> = mutableMapOf()
    /**
     * Holds the filter id, its category id ("" when the bean has none) and its current value, in
     * that order.
     */
    private var filterTriple: Triple<String, String, Int>? = null
    private var selectedBackground: BackgroundBean? = null

    /**
     * Edit-level copies of the session values above, for the subfunction that is open now;
     * resetEditState restores these defaults.
     */
    private var editCropRatio: String = ""
    private var editConceal: Int = 0
    private var editEyeBrighten: Int = 0
    private var editTeethWhiten: Int = 0
    private var editAdjustValues: MutableMap<Int, Int> = mutableMapOf()
    private var editFilter: Triple<String, String, Int>? = null
    private var editBackground: BackgroundBean? = null
    private var editRemove: Boolean = false

    /**
     * Gives other code read access to the current super-remove tool flags that setBrushEnabled and
     * setFrameEnabled write.
     */
    fun isBrushEnabled(): Boolean {
        return brush
    }

    fun isFrameEnabled(): Boolean {
        return frame
    }

    /**
     * Joins the enabled tools with a comma, brush first: both flags give "brush,frame", only frame
     * gives "frame", and neither gives "", which callers still send as the param value.
     */
    private fun superRemoveSubfunctionList(): String {
        var result = ""
        if (brush) {
            result += "brush"
        }
        if (frame) {
            if (result.isNotEmpty()) {
                result += ","
            }
            result += "frame"
        }
        return result
    }

    /**
     * Clears the session level and then, through resetEditState, the edit level and the brush and
     * frame flags, so after this call reportPhotoSave only reports values set afterwards.
     */
    fun reset() {
        enhance = false
        retouch = false
        crop = false
        adjust = false
        filter = false
        remove = false
        background = false
        aiExpand = false
        body = false
        conceal = 0
        eyeBrighten = 0
        teethWhiten = 0
        cropRatio = ""
        adjustValues.clear()
        filterTriple = null
        selectedBackground = null
        removeFlag = false
        superRemoveBrush = false
        superRemoveFrame = false
        resetEditState()
    }

    /**
     * Builds a single "tools_photo_save" event from the whole session state and does not clear it,
     * so two calls without a reset report the same values.
     */
    fun reportPhotoSave() {
        val eventList = mutableListOf<EventParam?>()

        // The order of names is fixed by these checks, not by the order the user chose the
        // functions; for example, retouch and filter flagged give "retouch,filter".
        var functionList = ""
        if (enhance) {
            functionList += "enhance"
        }
        if (retouch) {
            if (functionList.isNotEmpty()) {
                functionList += ","
            }
            functionList += "retouch"
        }
        if (crop) {
            if (functionList.isNotEmpty()) {
                functionList += ","
            }
            functionList += "crop"
        }
        if (aiExpand) {
            if (functionList.isNotEmpty()) {
                functionList += ","
            }
            functionList += "ai_expand"
        }
        if (body) {
            if (functionList.isNotEmpty()) {
                functionList += ","
            }
            functionList += "body"
        }
        if (adjust) {
            if (functionList.isNotEmpty()) {
                functionList += ","
            }
            functionList += "adjust"
        }
        if (filter) {
            if (functionList.isNotEmpty()) {
                functionList += ","
            }
            functionList += "filter"
        }
        if (remove) {
            if (functionList.isNotEmpty()) {
                functionList += ","
            }
            functionList += "remove"
        }
        if (background) {
            if (functionList.isNotEmpty()) {
                functionList += ","
            }
            functionList += "background"
        }
        // With no function flagged, no subfunction param is sent at all.
        if (functionList.isNotEmpty()) {
            eventList.add(EventParam("subfunction", functionList))
        }

        if (retouch) {
            eventList.add(EventParam("conceal", conceal.toString()))
            eventList.add(EventParam("eye_brighten", eyeBrighten.toString()))
            eventList.add(EventParam("teeth_whiten", teethWhiten.toString()))
        }

        // The ratio is "" when setCropRatio has not been called since the last reset.
        if (crop) {
            eventList.add(EventParam("crop", cropRatio))
        }

        // One param per stored adjust type, named by adjustName; a type outside 1 to 9 gets the
        // name "".
        if (adjust) {
            adjustValues.forEach {
                eventList.add(EventParam(adjustName(it.key), it.value.toString()))
            }
        }

        // A custom background is reported as "custom" instead of its id; if no background was set,
        // no param is added even when the flag is on.
        if (background) {
            selectedBackground?.let {
                if (it.isCustomBg) {
                    eventList.add(EventParam("background_id", "custom"))
                } else {
                    eventList.add(EventParam("background_id", it.id))
                }
            }
        }

        // remove_type becomes "remove", "super_remove" or "remove,super_remove", and
        // super_remove_subfunction becomes "brush", "frame" or "brush,frame"; each param is left
        // out when its list is empty.
        if (remove) {
            val removeList = mutableListOf<String>()
            if (removeFlag) {
                removeList.add("remove")
            }
            if (superRemoveBrush || superRemoveFrame) {
                removeList.add("super_remove")
            }
            if (removeList.isNotEmpty()) {
                eventList.add(
                    EventParam(
                        "remove_type",
                        removeList.joinToString(",")
                    )
                )
            }
            val superRemoveList = mutableListOf<String>()
            if (superRemoveBrush) {
                superRemoveList.add("brush")
            }
            if (superRemoveFrame) {
                superRemoveList.add("frame")
            }
            if (superRemoveList.isNotEmpty()) {
                eventList.add(
                    EventParam(
                        "super_remove_subfunction",
                        superRemoveList.joinToString(",")
                    )
                )
            }
        }

        // Filter params depend only on whether setFilter was called since the last reset, not on
        // the filter flag.
        filterTriple?.let {
            eventList.add(EventParam("filter_id", it.first))
            eventList.add(EventParam("filter_tab", it.second))
            eventList.add(EventParam("filter_value", it.third.toString()))
        }

        // The expand ratio is read from AiExpandAnalytics whenever it is non-empty, whatever the
        // aiExpand flag is.
        AiExpandAnalytics.expandRatio.takeIf { it.isNotEmpty() }
            ?.let { eventList.add(EventParam("expand_ratio", it)) }

        // The with block brings AiEffectTracker's list extension into scope, so that it can append
        // its body params to this list.
        if (body) {
            with(AiEffectTracker) { eventList.appendBodySubfunctions() }
        }

        logEventWithParams("tools_photo_save", eventList)
    }

    /**
     * Merges into the session map: for example, items (type 1, value 20) and (type 2, value 0)
     * store 1 to 20 and leave any earlier entry for type 2 as it was.
     */
    fun setAdjustValues(value: List<AdjustItem>) {
        value.forEach {
            if (it.currentValue != 0) {
                adjustValues[it.type] = it.currentValue
            }
        }
    }

    fun setBackground(background: BackgroundBean) {
        selectedBackground = background
    }

    /**
     * Type 1L sets conceal, 2L eye brighten and 3L teeth whiten, and other types are ignored; if a
     * type appears twice, the later item wins.
     */
    fun setRetouchValues(value: List<BeautyItem>) {
        value.forEach {
            when (it.type) {
                2L -> {
                    eyeBrighten = it.currentValue
                }

                1L -> {
                    conceal = it.currentValue
                }

                3L -> {
                    teethWhiten = it.currentValue
                }
            }
        }
    }

    /**
     * Copies the id, category and current value at the time of the call, so later changes to the
     * bean do not reach the report.
     */
    fun setFilter(value: FilterBean) {
        filterTriple = Triple(value.id, value.cateId ?: "", value.curValue)
    }

    /**
     * Works the same way as setAdjustValues, but fills the edit-level map.
     */
    fun setEditAdjustValues(value: List<AdjustItem>) {
        value.forEach {
            if (it.currentValue != 0) {
                editAdjustValues[it.type] = it.currentValue
            }
        }
    }

    fun setEditBackground(background: BackgroundBean) {
        editBackground = background
    }

    /**
     * Uses the same type mapping as setRetouchValues, but writes the edit-level fields.
     */
    fun setEditRetouchValues(value: List<BeautyItem>) {
        value.forEach {
            when (it.type) {
                2L -> {
                    editEyeBrighten = it.currentValue
                }

                1L -> {
                    editConceal = it.currentValue
                }

                3L -> {
                    editTeethWhiten = it.currentValue
                }
            }
        }
    }

    /**
     * Captures the edit-level filter the same way setFilter captures the session one.
     */
    fun setEditFilter(value: FilterBean) {
        editFilter = Triple(value.id, value.cateId ?: "", value.curValue)
    }

    /**
     * An id that matches none of these branches changes nothing; calling it twice for the same id
     * has the same effect as once.
     */
    fun markFunctionSelected(selectedType: Int) {
        when (selectedType) {
            ModuleIdMapper.TypeIds.retouch -> {
                retouch = true
            }

            ModuleIdMapper.TypeIds.enhance -> {
                enhance = true
            }

            ModuleIdMapper.TypeIds.crop -> {
                crop = true
            }

            ModuleIdMapper.TypeIds.adjust -> {
                adjust = true
            }

            ModuleIdMapper.TypeIds.filter -> {
                filter = true
            }

            ModuleIdMapper.TypeIds.background -> {
                background = true
            }

            ModuleIdMapper.TypeIds.aiExpand -> {
                aiExpand = true
            }

            ModuleIdMapper.TypeIds.body -> {
                body = true
            }

            ModuleIdMapper.TypeIds.remove -> {
                remove = true
            }
        }
    }

    fun setCropRatio(ratio: String) {
        cropRatio = ratio
    }

    fun setEditCropRatio(ratio: String) {
        editCropRatio = ratio
    }

    /**
     * Session-level super-remove brush flag, read only by reportPhotoSave.
     */
    fun setSuperRemoveBrush(enabled: Boolean) {
        superRemoveBrush = enabled
    }


    /**
     * Sets the current tool flag that the ai_remove_* reports read, which is separate from the
     * session and edit-level super-remove flags.
     */
    fun setBrushEnabled(enabled: Boolean) {
        brush = enabled
    }

    /**
     * Edit-level flag, read by the remove branch of the confirm and cancel reports.
     */
    fun setEditSuperRemoveBrush(enabled: Boolean) {
        editSuperRemoveBrush = enabled
    }

    fun setSuperRemoveFrame(enabled: Boolean) {
        superRemoveFrame = enabled
    }

    fun setFrameEnabled(enabled: Boolean) {
        frame = enabled
    }

    fun setEditSuperRemoveFrame(enabled: Boolean) {
        editSuperRemoveFrame = enabled
    }

    /**
     * Makes reportPhotoSave add "remove" to remove_type when the remove function is flagged.
     */
    fun setRemoveFlag(enabled: Boolean) {
        removeFlag = enabled
    }

    fun setEditRemove(enabled: Boolean) {
        editRemove = enabled
    }

    /**
     * These are declared below the methods that use them; that works because Kotlin initializes
     * object properties before any method runs. resetSuperRemoveFlags clears them.
     */
    private var editSuperRemoveBrush: Boolean = false
    private var editSuperRemoveFrame: Boolean = false

    /**
     * The boolean is sent as "on" or "off"; a null function is passed through as it is.
     */
    fun reportBodyClick(function: String?, reshape_state: Boolean) {
        val eventList = mutableListOf<EventParam>()
        eventList.add(EventParam("function", function))
        eventList.add(
            EventParam(
                "reshape_state",
                if (reshape_state) "on" else "off"
            )
        )
        logEventWithParams("tools_body_click", eventList)
    }

    fun reportCropSubfunction(subfunction: String) {
        val eventList = mutableListOf<EventParam>()
        eventList.add(EventParam("subfunction", subfunction))
        logEventWithParams("tools_crop_subfunction_click", eventList)
    }

    fun reportEditSubfunction(functionName: String?) {
        val eventList = mutableListOf<EventParam>()
        eventList.add(EventParam("subfunction", functionName))
        logEventWithParams("tools_edit_subfunction_click", eventList)
    }

    /**
     * The params are built from the edit level for the given type, then logged, and only then is
     * the edit level cleared. For an id where subfunctionName gives "enhance", or one it does not
     * know, no branch adds values, so only the subfunction param (possibly null) is sent.
     */
    fun reportEditSubfunctionCancel(selectedType: Int) {
        val eventList = mutableListOf<EventParam?>()
        eventList.add(EventParam("subfunction", subfunctionName(selectedType)))

        when {
            ModuleIdMapper.isRetouch(selectedType) -> {
                eventList.add(EventParam("conceal", editConceal.toString()))
                eventList.add(EventParam("eye_brighten", editEyeBrighten.toString()))
                eventList.add(EventParam("teeth_whiten", editTeethWhiten.toString()))
            }

            ModuleIdMapper.isCrop(selectedType) -> {
                eventList.add(EventParam("crop", editCropRatio))
            }

            ModuleIdMapper.isAdjust(selectedType) -> {
                editAdjustValues.forEach {
                    eventList.add(EventParam(adjustName(it.key), it.value.toString()))
                }
            }

            ModuleIdMapper.isFilter(selectedType) -> {
                editFilter?.let {
                    eventList.add(EventParam("filter_id", it.first))
                    eventList.add(EventParam("filter_tab", it.second))
                    eventList.add(EventParam("filter_value", it.third.toString()))
                }
            }

            ModuleIdMapper.isBackground(selectedType) -> {
                editBackground?.let {
                    if (it.isCustomBg) {
                        eventList.add(EventParam("background_id", "custom"))
                    } else {
                        eventList.add(EventParam("background_id", it.id))
                    }
                }
            }

            ModuleIdMapper.isRemove(selectedType) -> {
                val removeList = mutableListOf<String>()
                if (editRemove) {
                    removeList.add("remove")
                }
                if (editSuperRemoveBrush || editSuperRemoveFrame) {
                    removeList.add("super_remove")
                }
                if (removeList.isNotEmpty()) {
                    eventList.add(
                        EventParam(
                            "remove_type",
                            removeList.joinToString(",")
                        )
                    )
                }
                val superRemoveList = mutableListOf<String>()
                if (editSuperRemoveBrush) {
                    superRemoveList.add("brush")
                }
                if (editSuperRemoveFrame) {
                    superRemoveList.add("frame")
                }
                if (superRemoveList.isNotEmpty()) {
                    eventList.add(
                        EventParam(
                            "super_remove_subfunction",
                            superRemoveList.joinToString(",")
                        )
                    )
                }
            }

            ModuleIdMapper.isAiExpand(selectedType) -> {
                AiExpandAnalytics.expandRatio.takeIf { it.isNotEmpty() }
                    ?.let { eventList.add(EventParam("expand_ratio", it)) }
            }

            ModuleIdMapper.isBody(selectedType) -> {
                // For body, this branch calls appendFilterSubfunctions, while reportPhotoSave
                // calls appendBodySubfunctions.
                with(AiEffectTracker) { eventList.appendFilterSubfunctions() }
            }
        }
        logEventWithParams("tools_edit_subfunction_cancel", eventList)
        resetEditState()
    }

    /**
     * Collects the same params as the cancel report for each type, apart from the branch order.
     * The edit state is cleared before logging, but the event list is already complete by then, so
     * the logged values are the ones from before the reset.
     */
    fun reportEditSubfunctionConfirm(selectedType: Int) {
        val eventList = mutableListOf<EventParam?>()
        eventList.add(EventParam("subfunction", subfunctionName(selectedType)))

        when {
            ModuleIdMapper.isRetouch(selectedType) -> {
                eventList.add(EventParam("conceal", editConceal.toString()))
                eventList.add(EventParam("eye_brighten", editEyeBrighten.toString()))
                eventList.add(EventParam("teeth_whiten", editTeethWhiten.toString()))
            }

            ModuleIdMapper.isCrop(selectedType) -> {
                eventList.add(EventParam("crop", editCropRatio))
            }

            ModuleIdMapper.isAdjust(selectedType) -> {
                editAdjustValues.forEach {
                    eventList.add(EventParam(adjustName(it.key), it.value.toString()))
                }
            }

            ModuleIdMapper.isFilter(selectedType) -> {
                editFilter?.let {
                    eventList.add(EventParam("filter_id", it.first))
                    eventList.add(EventParam("filter_tab", it.second))
                    eventList.add(EventParam("filter_value", it.third.toString()))
                }
            }

            ModuleIdMapper.isRemove(selectedType) -> {
                val removeList = mutableListOf<String>()
                if (editRemove) {
                    removeList.add("remove")
                }
                if (editSuperRemoveBrush || editSuperRemoveFrame) {
                    removeList.add("super_remove")
                }
                if (removeList.isNotEmpty()) {
                    eventList.add(
                        EventParam(
                            "remove_type",
                            removeList.joinToString(",")
                        )
                    )
                }
                val superRemoveList = mutableListOf<String>()
                if (editSuperRemoveBrush) {
                    superRemoveList.add("brush")
                }
                if (editSuperRemoveFrame) {
                    superRemoveList.add("frame")
                }
                if (superRemoveList.isNotEmpty()) {
                    eventList.add(
                        EventParam(
                            "super_remove_subfunction",
                            superRemoveList.joinToString(",")
                        )
                    )
                }
            }

            ModuleIdMapper.isBackground(selectedType) -> {
                editBackground?.let {
                    if (it.isCustomBg) {
                        eventList.add(EventParam("background_id", "custom"))
                    } else {
                        eventList.add(EventParam("background_id", it.id))
                    }
                }
            }

            ModuleIdMapper.isAiExpand(selectedType) -> {
                AiExpandAnalytics.expandRatio.takeIf { it.isNotEmpty() }
                    ?.let { eventList.add(EventParam("expand_ratio", it)) }
            }

            ModuleIdMapper.isBody(selectedType) -> {
                with(AiEffectTracker) { eventList.appendFilterSubfunctions() }
            }
        }
        resetEditState()
        logEventWithParams("tools_edit_subfunction_confirm", eventList)
    }

    /**
     * Only types 1L and 2L have a name here, so any other type, 3L included, logs the event with
     * no params.
     */
    fun reportRetouchSubfunctionClick(beautyItem: BeautyItem) {
        val eventList = mutableListOf<EventParam>()
        retouchSubfunctionName(beautyItem)?.let {
            eventList.add(EventParam("subfunction", it))
        }
        logEventWithParams("tools_retouch_subfunction_click", eventList)
    }

    /**
     * Click types 2, 3 and 4 add recover, brush or frame; any other value logs only function_type.
     */
    fun reportAiRemoveFunctionClick(clickType: Int) {
        val eventList = mutableListOf<EventParam>()
        when (clickType) {
            2 -> eventList.add(EventParam("super_remove_subfunction", "recover"))
            3 -> eventList.add(EventParam("super_remove_subfunction", "brush"))
            4 -> eventList.add(EventParam("super_remove_subfunction", "frame"))
        }
        eventList.add(EventParam("function_type", "super_remove"))
        logEventWithParams("ai_remove_function_btn_click", eventList)
    }

    fun reportAiRemoveTabClick(tab: String) {
        val eventList = mutableListOf<EventParam>()
        eventList.add(EventParam("tab", tab))
        logEventWithParams("ai_remove_function_tab_click", eventList)
    }

    /**
     * Reads the current brush and frame flags, so it reports "" if no tool is enabled or if a
     * resetEditState ran since they were last set.
     */
    fun reportAiRemoveStart() {
        val eventList = mutableListOf<EventParam>()
        eventList.add(EventParam("super_remove_subfunction", superRemoveSubfunctionList()))
        eventList.add(EventParam("function_type", "super_remove"))
        logEventWithParams("ai_remove_start_click", eventList)
    }

    fun reportAiRemoveSwitchConfirmClick(clickType: String) {
        val eventList = mutableListOf<EventParam>()
        eventList.add(EventParam("super_remove_subfunction", superRemoveSubfunctionList()))
        eventList.add(EventParam("click_type", clickType))
        logEventWithParams("ai_remove_switch_confirm_pop_click", eventList)
    }

    /**
     * Sends the same tool list as the start and confirm reports, as a single param.
     */
    fun reportAiRemoveSwitchConfirmExposure() {
        logEventWithParam(
            "ai_remove_switch_confirm_pop_exp",
            "super_remove_subfunction",
            superRemoveSubfunctionList()
        )
    }

    /**
     * The default source is read from AiFilterAnalytics.sourceFrom again on each call, because
     * Kotlin evaluates default arguments at call time.
     */
    fun reportAiToolsPageEnter(
        function: String? = null,
        source: String = AiFilterAnalytics.sourceFrom
    ) {
        val eventList = mutableListOf<EventParam>()
        eventList.add(EventParam("function", function))
        eventList.add(EventParam("source", source))
        logEventWithParams("ai_tools_page_enter", eventList)
    }

    /**
     * Puts the consuming-time params from AiEffectTracker first. muscles_level is added only when
     * it is non-null, expand_ratio and fill_mode only when a ratio is set, and click_type is
     * "cancel" unless cancel is false, when it is "view_later".
     */
    fun reportAiEffectApplyLoading(
        function: String? = null,
        materialID: String? = null,
        cancel: Boolean = true
    ) {
        val eventList = mutableListOf<EventParam?>()
        with(AiEffectTracker) { eventList.appendConsumingTime() }
        eventList.add(EventParam("function", function))
        eventList.add(EventParam("material_id", materialID))
        AiEffectTracker.musclesLevel?.let {
            eventList.add(EventParam("muscles_level", it))
        }
        if (AiExpandAnalytics.expandRatio.isNotEmpty()) {
            eventList.add(EventParam("expand_ratio", AiExpandAnalytics.expandRatio))
            eventList.add(EventParam("fill_mode", AiExpandAnalytics.mode))
        }
        eventList.add(EventParam("click_type", if (cancel) "cancel" else "view_later"))
        logEventWithParams("ai_effect_apply_loading_btn_click", eventList)
    }

    /**
     * The input entry logs an add event with no params, and any other background logs a material
     * click with its id.
     */
    fun reportBackgroundMaterialClick(background: BackgroundBean) {
        val eventList = mutableListOf<EventParam>()
        if (background.isInput) {
            logEventWithParams("tools_background_material_add_click", eventList)
        } else {
            eventList.add(EventParam("background_id", background.id))
            logEventWithParams("tools_background_material_click", eventList)
        }
    }

    fun reportBackgroundMaterialAddSuccess() {
        logEvent2("tools_background_material_add_success")
    }

    /**
     * Sends all ids as one comma-joined value; an empty list sends "".
     */
    fun reportBackgroundMaterialExposure(materialList: List<BackgroundBean>) {
        val eventList = mutableListOf<EventParam>()
        val materList = mutableListOf<String>()
        materialList.forEach { materList.add(it.id) }
        eventList.add(EventParam("background_id", materList.joinToString(",")))
        logEventWithParams("tools_background_material_exp", eventList)
    }

    fun reportShareClick(platform: Int, functionType: String) {
        val eventList = mutableListOf<EventParam>()
        eventList.add(EventParam("platform", platformName(platform)))
        eventList.add(EventParam("function_type", functionType))
        logEventWithParams("bfy_share_click", eventList)
    }

    /**
     * Codes 1 to 3 map to a platform name, and every other code maps to "other".
     */
    fun platformName(platform: Int): String {
        return when (platform) {
            1 -> "Instagram"
            2 -> "X"
            3 -> "Facebook"
            else -> "other"
        }
    }

    fun reportFilterClick(value: FilterBean) {
        val eventList = mutableListOf<EventParam>()
        eventList.add(EventParam("filter_id", value.id))
        // The category id is passed through as it is and may be null.
        eventList.add(EventParam("filter_tab", value.cateId))
        logEventWithParams("filter_click", eventList)
    }

    /**
     * filter_tab entries look like "c1_f9_3" for a filter f9 that is third in category c1. A
     * filter with no category appears only in filter_id, so the two lists can differ in length.
     */
    fun reportFilterExposure(filterList: List<FilterBean>, cateList: List<FilterCateBean>?) {
        val eventList = mutableListOf<EventParam>()
        val filterImg = mutableListOf<String>()
        val filterCateImg = mutableListOf<String>()
        filterList.forEach {
            filterImg.add(it.id)
            it.cateId?.let { cateId ->
                val filterCateId = "${cateId}_${it.id}_${filterIndexInCate(it, cateList)}"
                filterCateImg.add(filterCateId)
            }
        }
        eventList.add(EventParam("filter_id", filterImg.joinToString(",")))
        eventList.add(EventParam("filter_tab", filterCateImg.joinToString(",")))
        logEventWithParams("filter_exp", eventList)
    }

    /**
     * Covers only types 1L and 2L; teeth whiten (3L) and any other type return null.
     */
    fun retouchSubfunctionName(beautyItem: BeautyItem): String? {
        return when (beautyItem.type) {
            2L -> "eye_brighten"
            1L -> "conceal"
            else -> null
        }
    }

    /**
     * Gives the reporting name for a module id, or null for ids it does not list; the cancel and
     * confirm reports send that value as the subfunction param.
     */
    fun subfunctionName(selectedType: Int): String? {
        return when (selectedType) {
            ModuleIdMapper.TypeIds.retouch -> "retouch"
            ModuleIdMapper.TypeIds.enhance -> "enhance"
            ModuleIdMapper.TypeIds.crop -> "crop"
            ModuleIdMapper.TypeIds.adjust -> "adjust"
            ModuleIdMapper.TypeIds.remove -> "remove"
            ModuleIdMapper.TypeIds.filter -> "filter"
            ModuleIdMapper.TypeIds.background -> "background"
            ModuleIdMapper.TypeIds.aiExpand -> "ai_expand"
            ModuleIdMapper.TypeIds.body -> "body"
            else -> null
        }
    }

    // 1-based position of the filter within its category, 0 when it cannot be found
    fun filterIndexInCate(filterBean: FilterBean, cateList: List<FilterCateBean>?): Int {
        val filterCate =
            cateList?.firstOrNull { TextUtils.equals(filterBean.cateId, it.cateId) }
        // indexOfFirst returns -1 when the filter is absent, and adding 1 turns that into 0; a
        // missing category or a null material list also ends in 0, while a filter at index 2 gives
        // 3.
        return filterCate?.materialList?.indexOfFirst {
            TextUtils.equals(
                it.id,
                filterBean.id
            )
        }?.plus(1) ?: 0
    }

    /**
     * Clears only the edit level, plus the current brush and frame tool flags; the session values
     * for reportPhotoSave are left as they are.
     */
    fun resetEditState() {
        editCropRatio = ""
        editConceal = 0
        editEyeBrighten = 0
        editTeethWhiten = 0
        editAdjustValues.clear()
        editFilter = null
        editBackground = null
        resetBrushFlags()
        resetSuperRemoveFlags()
    }

    /**
     * Clears the edit-level remove flags only; the session-level remove flags are cleared only by
     * reset.
     */
    fun resetSuperRemoveFlags() {
        editSuperRemoveBrush = false
        editSuperRemoveFrame = false
        editRemove = false
    }

    fun resetBrushFlags() {
        brush = false
        frame = false
    }

    /**
     * Maps adjust types 1 to 9 to param names; any other type gives "", which callers still use as
     * a param name.
     */
    fun adjustName(type: Int): String {
        return when (type) {
            1 -> "exposure"
            2 -> "contrast"
            3 -> "highlight"
            4 -> "shadow"
            5 -> "saturation"
            6 -> "temperature"
            7 -> "tint"
            8 -> "sharpen"
            9 -> "grain"
            else -> ""
        }
    }
}
