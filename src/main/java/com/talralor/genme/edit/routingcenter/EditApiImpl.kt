/*
 * Turns each entry of ModuleEditApi into an activity launch and is annotated with LotusProxy under
 * the key "MODULE_EDIT". Entries that take one path go through EditMainActivity.Launcher, with a
 * TypeIds constant naming the module and Level.TWO passed beside it. The URL entry uses
 * startWithUrl instead, and the list-based AI filter entry starts AiFilterActivity. The class
 * keeps no state, and each call only forwards its arguments, so calls need no particular order.
 */
package com.talralor.genme.edit.routingcenter

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import app.modules.ModuleIdMapper
import com.renvozo.library.lotus.base.LotusProxy
import com.talralor.genme.edit.activity.AiFilterActivity
import com.talralor.genme.edit.activity.EditMainActivity
import com.talralor.genme.routingcenter.ModuleEditApi

@Keep
@LotusProxy("MODULE_EDIT")
class EditApiImpl : ModuleEditApi {
    /**
     * Only the activity and the path are given here, so the launcher's default values decide the
     * type id and the level.
     */
    override fun goMainActivity(activity: FragmentActivity, filePath: String) {
        EditMainActivity.Launcher.startWithPath(activity, filePath)
    }

    override fun goMainActivityByUrl(activity: FragmentActivity, fileUrl: String) {
        // This URL entry is the only one using Level.ONE. Every module entry below pairs a
        // type id with Level.TWO.
        EditMainActivity.Launcher.startWithUrl(activity, fileUrl, from = ModuleIdMapper.Level.ONE)
    }

    override fun goBeautyModule(
        activity: FragmentActivity,
        filePath: String,
        source: String?
    ) {
        // Here source goes in by position as the fifth argument, as it does in goBodyModule and
        // goBackgroundModule, whereas goFilterModule passes it by name as materialId.
        EditMainActivity.Launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.ONE, ModuleIdMapper.Level.TWO, source)
    }

    override fun goEnhanceModule(
        activity: FragmentActivity,
        filePath: String,
        payLoad: String?
    ) {
        // The payload is passed by name as keyAigcCheck, so it reaches that parameter whatever position source
        // holds.
        EditMainActivity.Launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.TWO, ModuleIdMapper.Level.TWO, keyAigcCheck = payLoad)
    }

    override fun goCropModule(activity: FragmentActivity, filePath: String) {
        // Crop and adjust take no extra string, so only a type id and a level reach the launcher
        // besides the path.
        EditMainActivity.Launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.THREE, ModuleIdMapper.Level.TWO)
    }

    override fun goFilterModule(
        activity: FragmentActivity,
        filePath: String,
        source: String?
    ) {
        // This uses the same TypeIds.SIX as goAiFilterModule. The two entries differ only in
        // the activity they start.
        EditMainActivity.Launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.SIX, ModuleIdMapper.Level.TWO, materialId = source)
    }

    override fun goAdjustModule(activity: FragmentActivity, filePath: String) {
        EditMainActivity.Launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.FOUR, ModuleIdMapper.Level.TWO)
    }

    override fun goEraserModule(
        activity: FragmentActivity,
        filePath: String,
        payLoad: String?
    ) {
        // The eraser entry forwards payLoad by name, in the same way as the enhance and expand
        // entries.
        EditMainActivity.Launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.FIVE, ModuleIdMapper.Level.TWO, keyAigcCheck = payLoad)
    }

    override fun goAiFilterModule(
        activity: FragmentActivity,
        filePathList: ArrayList<String>,
        session: String?,
        source: String?
    ) {
        // This takes a list of paths rather than one path and passes session and source by
        // position, so their order has to match the parameters of AiFilterActivity.start.
        AiFilterActivity.start(
            activity,
            filePathList,
            ModuleIdMapper.TypeIds.SIX,
            ModuleIdMapper.Level.TWO,
            session,
            source
        )
    }

    override fun goExpandModule(
        activity: FragmentActivity,
        filePath: String,
        payLoad: String?
    ) {
        EditMainActivity.Launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.EIGHT, ModuleIdMapper.Level.TWO, keyAigcCheck = payLoad)
    }

    override fun goBodyModule(
        activity: FragmentActivity,
        filePath: String,
        source: String?
    ) {
        // Body and background launches differ from the beauty launch only in their TypeIds
        // constant.
        EditMainActivity.Launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.NINE, ModuleIdMapper.Level.TWO, source)
    }

    override fun goBackgroundModule(
        activity: FragmentActivity,
        filePath: String,
        source: String?
    ) {
        EditMainActivity.Launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.SEVEN, ModuleIdMapper.Level.TWO, source)
    }
}
