/*
 * Drives choosing a template and paying for it. goProductPay stores the activity, source and
 * material, shows loading and fetches the user's rights for that material. If the list is
 * non-empty and skipAvailableRights is false, handleAvailableRights applies the first right;
 * otherwise getProductList loads the product for payment. The payResult handler built in init
 * reads the same stored material, activity and source, so it only does work after goProductPay has
 * set selectedMaterial. Each path clears the showLoading flag when it ends, except the branch that
 * asks for photo permission.
 */
package com.talralor.genme.callerix.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import app.toast.ToastHelper
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.callerix.activity.CalleRixCreateActivity
import com.talralor.genme.callerix.api.CalleRixApi
import com.talralor.genme.callerix.bean.ProductBean
import com.talralor.genme.callerix.fragment.CalleRixCreateFragment
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.room.entity.MaterialRights
import kotlinx.coroutines.delay

class CalleRixMakeViewModel : GeMixBaseViewModel() {

    /**
     * Read by payResult after a payment; while null, a successful payment only clears loading.
     */
    var selectedMaterial: CalleRixCateMaterialBean? = null//选中的模板
        private set

    var activity : FragmentActivity? = null
        private set

    /**
     * When true, goProductPay goes to the product list even if rights exist.
     */
    var skipAvailableRights = false
        private set

    // 调试时弹出权益数量提示
    var pendingRightsRefresh = false
        private set

    /**
     * Matches goProductPay's default source, and payResult passes it on to the create screen.
     */
    var fromSource = 8
        private set

    var productBean: ProductBean? = null

    val loading = MutableLiveData<Boolean>()


    /**
     * Cleared at the start of goProductPay and replaced by each rights response that has a
     * non-null list.
     */
    var materialRights: MutableList<MaterialRights> = mutableListOf()

    // 商品信息
    val productBeanCache: MutableMap<String, ProductBean> = mutableMapOf()


    /**
     * Only invoked in handleAvailableRights when there is no valid profile, just before the create
     * screen is started.
     */
    var closePreWindow: () -> Unit = {}
    var payResult: (Boolean) -> Unit = {}
        private set

    init {
        // A false result does nothing here, so loading state is left to the caller.
        payResult = { result ->
            if (result) {
                loading.postValue(false)

                launchOnMain {
                    // Waits 400 ms, then reports the payment and fetches the rights again so the
                    // newly bought right can be applied.
                    delay(400)
                    selectedMaterial?.let { cateBean ->
                        onPaySuccess(cateBean.materialId)
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.b("goProductPay-> 支付成功，拉数据")
                        }
                        _defUI.showLoading.postValue(true)
                        // Unlike goProductPay, an empty list after payment only hides loading and
                        // does not fall back to the product list.
                        updateCurrentGidRights(cateBean, {list ->
                            if (list.isNotEmpty()) {
                                handleAvailableRights(list, cateBean, {}, activity, fromSource)
                            } else {
                                _defUI.showLoading.postValue(false)
                            }
                        }, {
                            if (AppConfigHelper.isNetworkModeOne()) {
                                Debug.b("goProductPay-> rightError")
                            }
                            _defUI.showLoading.postValue(false)
                        })
                    }
                }
            }
        }
    }

    private fun handleAvailableRights(
        rightsList: List<MaterialRights>,
        cateBean: CalleRixCateMaterialBean,
        availableRights: (List<MaterialRights>) -> Unit,
        activity: FragmentActivity?,
        fromSource: Int
    ){
        // Assumes a non-empty list, which both callers check first. For example, rights [A, B]
        // make A the material's productRight and the fragment's selected right.
        val rights = rightsList[0]
        cateBean.productRight = rights
        CalleRixCreateFragment.setSelectedRight(rights)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("goProductPay->有可用权益 $rightsList")
        }
        availableRights.invoke(rightsList)

        // Without a valid profile the create screen opens with the material; otherwise the photo
        // permission step starts with the right's code and id.
        if (HomeViewModel.hasNoValidProfile()) {
            closePreWindow.invoke()
            _defUI.showLoading.postValue(false)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("goProductPay->有可用权益 无效档案")
            }
            CalleRixCreateActivity.Launcher.start(activity, cateBean, fromSource)
        } else {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("goProductPay->有可用权益 有效档案, ")
            }
            acquirePhotoPermission(
                cateBean.materialId, cateBean.productRight?.rightCode,
                cateBean.productRight?.rightId, true
            )
        }
    }

    fun goProductPay(
        activity: FragmentActivity?,
        fromSource: Int = 8,
        selectMaterialBean: CalleRixCateMaterialBean,
        availableRights: (List<MaterialRights>) -> Unit = {},
        productBeanBack: (ProductBean) -> Unit = {},
    ) {
        // A null activity returns before any state or loading change.
        if (activity == null) return

        // Stored so that the payResult handler can reuse the same activity and source after a
        // payment; let go when that activity is destroyed (a rotation or finish), so the view model
        // neither keeps it nor starts a screen from it.
        this.activity = activity
        // Each call adds another observer to the activity's lifecycle.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) this.activity = null
        })
        this.fromSource = fromSource

        selectedMaterial = selectMaterialBean
        _defUI.showLoading.postValue(true)
        // Cleared so a failed fetch does not leave the previous material's rights behind.
        materialRights.clear()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("goProductPay")
        }
        updateCurrentGidRights(selectMaterialBean, { rightsList ->

            if (rightsList.isEmpty() || skipAvailableRights) {
                getProductList(selectMaterialBean, productBeanBack)
            } else {
                handleAvailableRights(rightsList, selectMaterialBean, availableRights, activity, fromSource)
            }

        }, { _defUI.showLoading.postValue(false) })


    }

    /**
     * 更新当前商品的权益信息
     */
    fun updateCurrentGidRights(
        selectMaterialBean: CalleRixCateMaterialBean,
        rightsList: (List<MaterialRights>) -> Unit = {},
        rightError: () -> Unit = {},
    ) {
        // materialId serves as the gid for both API calls.
        val gid = selectMaterialBean.materialId
        launchOnMain {
            val bean = CalleRixApi.getApi().getUserRights(gid)
            // Only a non-null rights list is stored and delivered. The callback runs through
            // launchOnIO rather than in this coroutine.
            val rights = bean.response?.rights?.also {
                materialRights = it.toMutableList()
                if (AppConfigHelper.isNetworkModeOne()) {
                    if (pendingRightsRefresh) {
                        launchOnIO {
                            ToastHelper.showShort("rights=${materialRights.size}")
                        }
                    }
                    Debug.b("goProductPay-> rights  = ${materialRights.size}")
                }
                launchOnIO { rightsList(it) }
            }
            // A missing response or rights list reports an error instead, and rightsList is never
            // called.
            if (rights == null) {
                rightError()
            }
        }
    }

    fun getProductList(selectMaterialBean: CalleRixCateMaterialBean, productBeanBack: (ProductBean) -> Unit = {}) {
        val gid = selectMaterialBean.materialId
        launchOnMain {
            val bean = CalleRixApi.getApi().getProductList(gid)
            // On success the product keeps the material it was fetched for, then is handed to the
            // callback and cached. Without a response, any error message in meta is shown as a
            // toast.
            bean.response?.let {
                productBean = it

                productBean?.selectMaterialBean = selectMaterialBean

                productBeanBack.invoke(it)

                productBeanCache[gid] = it

            } ?: run {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("getProductList ----> null")
                }
                launchOnIO {
                    bean.meta?.error?.let { ToastHelper.showShort(it) }
                }
            }
            // Runs on both paths, so loading always ends once the request returns.
            _defUI.showLoading.postValue(false)
        }
    }


}
