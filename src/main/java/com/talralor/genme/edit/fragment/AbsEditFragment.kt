/*
 * Base class for edit screens that hold one or two tool modules. It binds the cancel, apply and
 * module tab views in onViewCreated, so view-touching calls made earlier find null fields and do
 * nothing. Apply goes through the pay check to doApply, which runs the subclass onApplyEdit and
 * then flags the activity-scoped EditMainViewModel for saving and reports analytics. PRO badges
 * are recomputed from the pay beans and subscribe helper state when the view is created and on
 * every refreshPayUi. It also parses AIGC task JSON and lazily builds one reusable progress
 * overlay.
 */
package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import analytics2.EditAnalytics
import app.json.GsonProvider
import app.res.ResourceUtils
import com.google.gson.reflect.TypeToken
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.ext.getGson
import com.talralor.genme.basecamera.widget.ProgressBarAigc
import com.talralor.genme.bean.AIGCTaskData
import com.talralor.genme.edit.R
import com.talralor.genme.edit.viewmodel.EditMainViewModel
import com.talralor.genme.subscribe.BaseGeMixPayFragment
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.utils.WindowUtils
import com.talralor.genme.utils.hideView
import com.talralor.genme.utils.hideViewAnimated
import com.talralor.genme.utils.setClickListener
import com.talralor.genme.utils.showView
import com.talralor.genme.utils.showViewAnimated

/**
 * 编辑功能模块基类，用于处理各种编辑功能
 */
abstract class AbsEditFragment : BaseGeMixPayFragment() {

    // 所有编辑模块共享主ViewModel，用于数据交互
    val viewModel: EditMainViewModel by activityViewModels()

    // 根视图
    private var rootView: View? = null

    // 取消按钮
    private var cancelView: View? = null

    // 应用按钮
    private var applyView: View? = null

    // 模块名称容器（第一个模块）
    private var moduleContainer: View? = null

    // 第二个模块容器
    private var secondModuleContainer: View? = null

    // 模块名称的选中背景
    private var moduleSelectBg: View? = null

    // 第二个模块的选中背景
    private var secondModuleSelectBg: View? = null

    // 第一个模块名称
    private var moduleName: AppCompatTextView? = null

    // PRO标识
    private var proTopImage: AppCompatImageView? = null

    // 第一个模块PRO图标
    private var firstModuleProTopImage: AppCompatImageView? = null

    // 第二个模块PRO图标
    private var secondModuleProTopImage: AppCompatImageView? = null

    // 第二个模块名称
    private var secondModuleName: AppCompatTextView? = null

    // 新图标
    private var newIcon: View? = null

    // PRO图标
    private var proIcon: View? = null

    // 限制图标
    private var limitIcon: View? = null

    // 进度条管理类
    open var progressBarAigc: ProgressBarAigc? = null

    // 为子类提供模块ID
    abstract fun getModuleId(): Int

    // 模块名称
    abstract fun getModuleName(): String

    // 第二个模块名称（若存在）
    open fun getSecondModuleName(): String {
        // An empty name makes onViewCreated hide the second name label.
        return ""
    }

    // 是否需要显示进度
    open fun isProgressVisible(): Boolean = true

    // 是否有第二个模块
    open fun hasSecondModule(): Boolean = false

    // 是否需要刷新位图
    open fun needsResultSync(): Boolean = false

    // 判断 aigcImagePath 是否非空
    fun hasCustomTitle(): Boolean = !viewModel.aigcImagePath.isNullOrEmpty()

    // 获取底部栏高度
    open fun getBottomBarHeight(): Int = R.dimen.callerix_edit_bottom_bar_height

    override fun onPayComplete() {
        super.onPayComplete()

        // The paid path calls doApply directly, so onBeforeApply does not run again here.
        doApply()
    }

    override fun refreshPayUi() {
        super.refreshPayUi()

        // 仅更新PRO显示
        updateProVisibilities()
        // Badges depend on pay state, so they are recomputed after any pay UI refresh.
        updateTopProVisibility()
    }

    // 退出时的逻辑
    abstract fun onExitEdit()

    // 应用编辑（子类特定逻辑）
    abstract fun onApplyEdit()

    // 加载开始时的回调
    open fun onLoadingStart() {}

    // 加载结束时的回调
    open fun onLoadingEnd() {}

    // 定义应用前的钩子
    open fun onBeforeApply() {}

    // 当第二个模块被选中时的回调
    open fun onSecondModuleSelected() {}

    // 当第一个模块被选中时的回调
    open fun onFirstModuleSelected() {}

    // 应用编辑并提交状态
    open fun doApply() {
        // The subclass applies its edit first, so the saving flag and analytics only follow an
        // applied result.
        onApplyEdit()
        markRefreshNeeded()
        commitEditState()
    }

    // 提交编辑状态，记录分析
    open fun commitEditState() {
        // pendingSave is set on every commit, but bitmapUpdated only when needsResultSync is true.
        // Neither flag is cleared here.
        viewModel.pendingSave = true
        if (needsResultSync()) {
            viewModel.bitmapUpdated = true
        }
        EditAnalytics.markFunctionSelected(getModuleId())
        EditAnalytics.reportEditSubfunctionConfirm(getModuleId())
    }

    // 标记需要刷新
    open fun markRefreshNeeded() {
        // postValue lets this run from any thread; observers receive true later on the main
        // thread.
        viewModel.savingState.postValue(true)
    }

    // 点击应用按钮
    open fun onClickApply() {
        // The hook runs on every click, before the pay check, even when payment is then abandoned.
        onBeforeApply()

        // doApply runs after a payment, or at once when nothing needs paying (the pay flow's
        // no-window path). onPayComplete also calls doApply once payment finishes.
        checkPay(afterPay = { doApply() }, forceChargeOrProduct = { doApply() })
    }

    // 取消当前编辑功能
    open fun onClickCancel() {
        // The cancel path exits without onApplyEdit but still posts the saving state.
        onCancel()
    }

    // 第一个模块被选中
    open fun selectFirstModule() {
        highlightFirstModule()
    }

    // 第二个模块被选中
    open fun selectSecondModule() {
        highlightSecondModule()
    }

    override fun onFirstShow() {
        // 未隐藏时退出编辑
        if (!isHidden) {
            // On first show, the subclass exit logic runs only when the fragment is not hidden.
            onExitEdit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The pay beans live in shared VipDataModel state, so destroying this fragment clears them
        // for every other holder too.
        VipDataModel.clearPayBeans()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 获取根视图
        rootView = view

        // 取消按钮
        cancelView = rootView?.findViewById(R.id.ifv_cancel)
        cancelView?.setClickListener {
            onClickCancel()
        }

        // 应用按钮
        applyView = rootView?.findViewById(R.id.ifv_apply)
        applyView?.setClickListener {
            onClickApply()
        }

        // 模块容器
        moduleContainer = rootView?.findViewById(R.id.module_container)
        secondModuleContainer = rootView?.findViewById(R.id.second_module_container)

        moduleSelectBg = rootView?.findViewById(R.id.module_select_bg)
        secondModuleSelectBg = rootView?.findViewById(R.id.second_module_select_bg)

        // 模块名称显示
        moduleName = rootView?.findViewById(R.id.tv_module_name)
        proTopImage = rootView?.findViewById(R.id.img_module_pro_top)
        firstModuleProTopImage = rootView?.findViewById(R.id.img_module_pro_top_first_module)
        secondModuleProTopImage = rootView?.findViewById(R.id.img_module_pro_top_second_module)
        // The name is read once here, so later changes to getModuleName are not shown.
        moduleName?.text = getModuleName()

        // 第二个模块名称显示
        secondModuleName = rootView?.findViewById(R.id.tv_second_module_name)

        newIcon = rootView?.findViewById(R.id.new_icon)
        proIcon = rootView?.findViewById(R.id.pro_icon)
        limitIcon = rootView?.findViewById(R.id.limit_icon)

        // 若没有设置第二个模块名称，则隐藏显示
        if (TextUtils.isEmpty(getSecondModuleName())) {
            // When the label is hidden, its click listener below is still attached if
            // hasSecondModule is true.
            secondModuleName?.hideView()
        } else {
            secondModuleName?.showView()
            secondModuleName?.text = getSecondModuleName()
        }

        // Tab switching is wired only when hasSecondModule is true. A non-empty second name
        // without it shows a label that does not react to clicks.
        if (hasSecondModule()) {
            // 模块名称点击事件
            moduleName?.setClickListener {
                // The subclass callback runs before the highlight changes, so it still sees the
                // old selection.
                onFirstModuleSelected()

                selectFirstModule()
            }
            secondModuleName?.setClickListener {
                onSecondModuleSelected()

                selectSecondModule()
            }
        }

        // 更新PRO显示
        updateProVisibilities()

        // 更新顶部PRO显示
        updateTopProVisibility()
    }

    /**
     * 通过selectFirstModule/selectSecondModule更新模块名称和图标
     */
    fun highlightFirstModule() {
        // 更新模块名称颜色
        secondModuleName?.setTextColor(ResourceUtils.getColor(R.color.white))
        // The selected tab gets the accent color and the other tab is reset to white.
        moduleName?.setTextColor(ResourceUtils.getColor(R.color.color_89FF73))

        // 更新模块的选中状态
        moduleSelectBg.showView()
        // Only one selection background is visible at a time.
        secondModuleSelectBg.hideView()
    }

    fun highlightSecondModule() {
        // 更新模块名称颜色
        moduleName?.setTextColor(ResourceUtils.getColor(R.color.white))
        secondModuleName?.setTextColor(ResourceUtils.getColor(R.color.color_89FF73))

        // 更新模块的选中状态
        moduleSelectBg.hideView()
        secondModuleSelectBg.showView()
    }

    /**
     * 设置进度条的高度
     */
    fun setProgressSize(barHeight: Int) {
        // barHeight is a dimension resource id, not pixels. It is resolved to a pixel size and
        // truncated by toInt.
        progressBarAigc?.setPanelHeight(ResourceUtils.getDimension(barHeight).toInt())
    }

    /**
     * 更新第一个和第二个模块的PRO显示
     */
    fun updateProVisibilities() {
        // 更新第一个模块PRO显示
        updateProVisibility(getPrimaryPayBean(), mSubscribeUiHelper.isFirstModuleShown(), firstModuleProTopImage)

        // 更新第二个模块PRO显示
        updateProVisibility(
            getSecondaryPayBean(),
            mSubscribeUiHelper.isSecondModuleShown(),
            secondModuleProTopImage
        )
    }

    /**
     * 更新PRO显示
     */
    private fun updateProVisibility(bean: IPayBean?, isVip: Boolean, proImage: View?) {
        // A badge shows only when the bean exists, is a charge item and the flag is false. For
        // example, a null bean or a true flag hides it.
        if (bean != null && bean.isCharge && !isVip) {
            proImage.showView()
        } else {
            proImage.hideView()
        }
    }

    /**
     * 更新顶部PRO显示
     */
    private fun updateTopProVisibility() {
        // The top badge uses the primary bean but is suppressed by the free-try root flag instead
        // of a module flag.
        updateProVisibility(getPrimaryPayBean(), mSubscribeUiHelper.isFreeTryRootShown(), proTopImage)
    }

    /**
     * 退出当前编辑
     */
    fun onCancel() {
        // 退出编辑
        onExitEdit()

        // 标记需要更新编辑状态
        markRefreshNeeded()

        // 上报取消编辑功能
        EditAnalytics.reportEditSubfunctionCancel(getModuleId())
    }

    /**
     * 解析任务数据
     */
    fun parseTaskData(dataStr: String?): Pair<AIGCTaskBean?, AIGCTaskData?>? {
        if (dataStr != null) {
            // Gson returns null for empty input, hence the safe calls below. viewModel.aigcTask is
            // overwritten even with that null.
            val aigcTaskBean = GsonProvider.getGson().fromJson(dataStr, AIGCTaskBean::class.java)
            viewModel.aigcTask = aigcTaskBean

            val aigcTaskDataObj: AIGCTaskData? = aigcTaskBean?.let {
                // A previously parsed object cached on the bean is reused, so customData is parsed
                // at most once per successful parse.
                if (it.mCustomDataObj is AIGCTaskData) it.mCustomDataObj as AIGCTaskData
                else {
                    // 没有缓存的对象时解析 customData 并缓存结果
                    val customDataStr = it.customData
                    val resultObj = if (customDataStr != null) {
                        try {
                            val typeToken = object : TypeToken<AIGCTaskData>() {}.type
                            // Any parse failure yields null. Because null is not an AIGCTaskData,
                            // the next call parses again.
                            getGson().fromJson<AIGCTaskData>(
                                customDataStr,
                                typeToken
                            )
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                    // The result is cached on the bean itself, so it is shared with every other
                    // holder of this bean.
                    it.mCustomDataObj = resultObj
                    resultObj
                }
            }
            // Either member may be null. The method returns null only when dataStr is null.
            return Pair(aigcTaskBean, aigcTaskDataObj)
        }

        return null
    }

    open fun openPayPage2() {
        // Nothing happens when there is no pay bean.
        getPayBean()?.let {
            WindowUtils.applySecureFlag(activity, it)
        }
    }

    open fun isAigcLoading(): Boolean {
        // Returns false before the bar has been created.
        return progressBarAigc?.isShowing() == true
    }

    /**
     * 设置进度条进度
     */
    open fun setAigcProgress(progress: Int) {
        // Does nothing until showAIgcLoading(true) has created the bar.
        progressBarAigc?.updateProgress(progress)
    }

    /**
     * 设置应用按钮的可见性
     */
    fun setApplyButtonVisible(visible: Boolean) {
        if (visible) {
            // Both directions animate, so repeated toggles may overlap animations.
            applyView?.showViewAnimated(true)
        } else {
            applyView?.hideViewAnimated(true)
        }
    }

    /**
     * 显示/隐藏等待进度条
     */
    open fun showAIgcLoading(value: Boolean, showPanel: Boolean = false) {
        if (value) {
            // The bar needs the root view, so before onViewCreated nothing is created and the show
            // calls below do nothing.
            rootView?.let {
                // The bar is built once and reused, so showPanel only matters on the first call
                // that creates it.
                progressBarAigc = progressBarAigc ?: ProgressBarAigc(
                    it,
                    showPanel
                ).apply {
                    // The bar's cancel action is routed to onLoadingStart and its later action to
                    // onLoadingEnd.
                    setCancelListener {
                        onLoadingStart()
                    }

                    setLaterListener {
                        onLoadingEnd()
                    }
                }
            }
            // The later button state and the panel height are reapplied on every show, so subclass
            // overrides can change them between loads.
            progressBarAigc?.setLaterEnabled(isProgressVisible())
            progressBarAigc?.show()
            setProgressSize(getBottomBarHeight())
        } else {
            // Hiding keeps the instance, so the next show reuses it with its original listeners.
            progressBarAigc?.hide()
        }
    }
}
