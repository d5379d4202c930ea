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
     * A plain path launch passes no type id or level, so the launcher's defaults apply.
     */
    override fun goMainActivity(activity: FragmentActivity, filePath: String) {
        EditMainActivity.launcher.startWithPath(activity, filePath)
    }

    override fun goMainActivityByUrl(activity: FragmentActivity, fileUrl: String) {
        // This URL entry is the only one using Level.getOne(). Every module entry below pairs a
        // type id with Level.getTwo().
        EditMainActivity.launcher.startWithUrl(activity, fileUrl, level = ModuleIdMapper.Level.getOne())
    }

    override fun goBeautyModule(
        activity: FragmentActivity,
        filePath: String,
        source: String?
    ) {
        // source is passed by position as the fifth argument. goBodyModule and goBackgroundModule
        // depend on the same parameter order.
        EditMainActivity.launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.getOne(), ModuleIdMapper.Level.getTwo(), source)
    }

    override fun goEnhanceModule(
        activity: FragmentActivity,
        filePath: String,
        payLoad: String?
    ) {
        // payload is passed by name, so it reaches the payload parameter whatever position source
        // holds.
        EditMainActivity.launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.getTwo(), ModuleIdMapper.Level.getTwo(), payload = payLoad)
    }

    override fun goCropModule(activity: FragmentActivity, filePath: String) {
        EditMainActivity.launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.getThree(), ModuleIdMapper.Level.getTwo())
    }

    override fun goFilterModule(
        activity: FragmentActivity,
        filePath: String,
        source: String?
    ) {
        // This uses the same TypeIds.getSix() as goAiFilterModule. The two entries differ only in
        // the activity they start.
        EditMainActivity.launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.getSix(), ModuleIdMapper.Level.getTwo(), source = source)
    }

    override fun goAdjustModule(activity: FragmentActivity, filePath: String) {
        EditMainActivity.launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.getFour(), ModuleIdMapper.Level.getTwo())
    }

    override fun goEraserModule(
        activity: FragmentActivity,
        filePath: String,
        payLoad: String?
    ) {
        EditMainActivity.launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.getFive(), ModuleIdMapper.Level.getTwo(), payload = payLoad)
    }

    override fun goAiFilterModule(
        activity: FragmentActivity,
        filePathList: ArrayList<String>,
        session: String?,
        source: String?
    ) {
        // This takes a list of paths and starts AiFilterActivity instead of EditMainActivity.
        // session is forwarded as given, null included.
        AiFilterActivity.start(
            activity,
            filePathList,
            ModuleIdMapper.TypeIds.getSix(),
            ModuleIdMapper.Level.getTwo(),
            session,
            source
        )
    }

    override fun goExpandModule(
        activity: FragmentActivity,
        filePath: String,
        payLoad: String?
    ) {
        EditMainActivity.launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.getEight(), ModuleIdMapper.Level.getTwo(), payload = payLoad)
    }

    override fun goBodyModule(
        activity: FragmentActivity,
        filePath: String,
        source: String?
    ) {
        EditMainActivity.launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.getNine(), ModuleIdMapper.Level.getTwo(), source)
    }

    override fun goBackgroundModule(
        activity: FragmentActivity,
        filePath: String,
        source: String?
    ) {
        EditMainActivity.launcher.startWithPath(activity, filePath, ModuleIdMapper.TypeIds.getSeven(), ModuleIdMapper.Level.getTwo(), source)
    }
}
