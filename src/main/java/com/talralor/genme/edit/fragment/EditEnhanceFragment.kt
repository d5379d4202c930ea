/*
 * Runs an enhance edit screen by filling in the hooks of AbsAffectFragment. It gives the base
 * class a preview container, returns fixed pay, task and tracking values, and reacts to effect
 * results. A finished result is applied in onApplyEdit, which stores aigcViewModel.resultId as the
 * new origin path. Hiding the fragment resets the compare view, the pending result and the pay
 * list. Showing it refreshes pay data and reloads paths once an origin path exists.
 * onRenderOnceEnd pairs a task's original and effect pictures for side-by-side comparison.
 */
package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import analytics4.AiEffectTracker
import app.modules.ModuleIdMapper
import app.res.ResourceUtils
import com.google.gson.JsonObject
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.BaseAiEffectTask
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.convertPictureBean
import com.talralor.genme.edit.R
import com.talralor.genme.edit.viewmodel.EditMainViewModel
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.subscribe.model.VipPermissionFreeTryUseModel
import com.talralor.genme.utils.PictureUtils

class EditEnhanceFragment : AbsAffectFragment() {

    companion object {
        fun newInstance(bundle: Bundle?): EditEnhanceFragment {
            val fragment = EditEnhanceFragment()
            // A null bundle leaves the fragment with no arguments.
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getSessionId(): String {
        return ""
    }

    override fun getTrackPage() = "EditEnhanceFragment"

    override fun isAutoTrackEnabled(): Boolean = false

    override fun isAutoReportEnabled(): Boolean = false

    override fun getTaskType(): Int = 3
    override fun getEffectType(): Int = 8

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated with attachToRoot false because the framework attaches the
        // returned view itself.
        val view = inflater.inflate(R.layout.fragment_enhance, container, false)
        setupViews(view)
        initCompare()
        return view
    }

    private fun setupViews(view: View) {
        val frameLayout = view.findViewById<FrameLayout>(R.id.fl_player_container)
        //编辑fragment预览区域view
        setFrameLayout(frameLayout)
        // Free-trial permission is fetched for the single pay bean here. The fetch is repeated
        // each time the fragment is shown again, because onCreateView does not run on show.
        VipPermissionFreeTryUseModel.fetchPermissionData(listOf(getPayBean()))

        openPayPage2()
    }

    override fun onApplyEdit() {
        // With no result id, nothing is applied.
        val s = aigcViewModel.resultId
        if (s != null) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("applyAction,path=" + s)
            }
            // originPath is set before applying, so a later show can find it and reload the data.
            viewModel.originPath = s
            viewModel.applyPath(s)
        }
    }

    override fun getModuleId(): Int {
        return ModuleIdMapper.TypeIds.TWO
    }

    override fun getModuleName(): String {
        return ResourceUtils.getString(R.string.edit_text_enhance)
    }

    /**
     * Both this and getPayBean return payBean4, whatever the ignoreNeverPay flag says.
     */
    override fun getPrimaryPayBean(): IPayBean = EditMainViewModel.payBean4

    override fun getPayPosition(): Int {
        return 8
    }

    override fun getPayId(): Int {
        return 3
    }

    override fun cancelEdit() {
        super.cancelEdit()
        aiEffectApplyCancel("enhance")
    }

    override fun onFinish(result: BaseAiEffectTask.Result, info: JsonObject?) {
        super.onFinish(result, info)
        AiEffectTracker.reportApplySuccess("enhance")
        setApplyButtonVisible(true)
    }
    override fun isDataLoadDeferred(): Boolean {
        return isAigcLoading()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        aigcViewModel.setCacheEnabled(true)
        if (hidden) {
            // On hide, the compare divider goes back to one third of the width and the button to
            // half the height. The layout is then refreshed so these ratios take effect before the
            // result state is cleared and the effect is reapplied.
            getCompareEdit()?.getCompareView()?.config?.lineXRatio = 0.333f
            getCompareEdit()?.getCompareView()?.config?.buttonYRatio = 0.5f
            getCompareEdit()?.refreshCompareLayout()
            aigcViewModel.clearPendingResult()
            aigcViewModel.reapplyCurrentEffect()
            getCompareEdit()?.resetWrapView()
            //重置支付接口参数列表
            VipDataModel.resetPayBeanList(getPayBean())
        } else {
            openPayPage2()
            refreshPayUi()

            //评判免费试用权限
            VipPermissionFreeTryUseModel.fetchPermissionData(listOf(getPayBean()))
            // Paths are reloaded only when an origin path has already been stored, for example by
            // onApplyEdit.
            val it = viewModel.originPath
            if (it != null) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("effectReload,it=" + it)
                }
                initPathData()
                replyData()
            }
        }
    }

    override suspend fun loadImagePaths(): List<String>? {
        // Gives a one-item list holding the old effect bean's path. It returns null when the bean
        // or its path is missing.
        val k = aigcViewModel.oldEffectBean
        if (k != null) {
            val s = k.path
            if (s != null) {
                return listOf(
                    s
                )
            }
        }
        return null
    }

    override fun needsResultSync(): Boolean = false

    override fun onLoadingEnd() {
        super.onLoadingEnd()
        // This calls the base cancelEdit directly, skipping this class's override. The cancel is
        // therefore reported only once, by the call below that passes false.
        super.cancelEdit()
        aiEffectApplyCancel("enhance",false)
    }
    override fun onExitEdit() {

    }

    override fun onPathReady() {
    }

    override fun onBeforeApply() {
        AiEffectTracker.reportMediaSave(aigcViewModel.resultId)
    }

    override fun onRenderOnceEnd() {
        if (hasCustomTitle()) {
            val aigcPath = viewModel.aigcImagePath
            if (aigcPath != null) {
                val x = parseTaskData(aigcPath)
                val task = x?.first
                if (task != null) {
                    val effectPath = task.firstEffectFilePath()
                    // If the task has no first media entry, the method returns before
                    // aigcImagePath is cleared, so the path stays set.
                    val originPath = task.mediaInfoList.getOrNull(0)?.path ?: return
                    viewModel.launchOnMain {
                        // Each picture is read and converted in turn. If any step yields null, the
                        // coroutine ends quietly and no pair is applied.
                        val effectInfo = PictureUtils.getPictureInfo(effectPath) ?: return@launchOnMain
                        val effectPhotoBean = effectInfo.convertPictureBean() ?: return@launchOnMain
                        val originInfo = PictureUtils.getPictureInfo(originPath) ?: return@launchOnMain
                        val originPhotoBean = originInfo.convertPictureBean() ?: return@launchOnMain
                        aigcViewModel.applyEffectPair(originPhotoBean, effectPhotoBean, RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW)

                    }
                }
            }
            // Clearing the path makes the next render end skip this pairing unless a new path is
            // set.
            viewModel.aigcImagePath = null
        }
    }

    override fun getPayBean(ignoreNeverPay: Boolean): IPayBean {
        return EditMainViewModel.payBean4
    }

    override fun markRefreshNeeded() {
        viewModel.faceDetectState.value = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cache is enabled here and again on every visibility change.
        aigcViewModel.setCacheEnabled(true)
        startRepair()
    }
}
