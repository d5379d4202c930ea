package com.talralor.genme.callerix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.callerix.adapter.CalleRixProductAdapter
import com.talralor.genme.callerix.bean.CalleRixProductBean
import com.talralor.genme.callerix.viewmodel.CalleRixMakeViewModel
import com.talralor.genme.subscribe.SubscribeServiceImpl

/** The products (packs of AI photos) to buy for a template; buying runs through the billing stand-in. */
class CalleRixProductPayFragment : BaseFragment() {

    private val makeViewModel: CalleRixMakeViewModel by activityViewModels()

    override fun getTrackPage() = "CalleRixProductPayFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            // a tap selects the product and buys it for the chosen template; the result reaches the view model's payResult
            adapter = CalleRixProductAdapter { picked ->
                (adapter as CalleRixProductAdapter).data.forEach { it.select = it === picked }
                adapter?.notifyDataSetChanged()
                val product = picked.product ?: return@CalleRixProductAdapter
                SubscribeServiceImpl(activity).payProduct(activity, product, 0, 1, makeViewModel.fromSource,
                    materialId = makeViewModel.productBean?.selectMaterialBean?.materialId.orEmpty(), permissionId = "",
                    productId = product.product_type, callback = object : MTSub.Callback<ProgressCheckData> {
                        override fun onSuccess2(data: ProgressCheckData) = makeViewModel.payResult(true)
                        override fun onError3(errorData: ErrorData) = makeViewModel.payResult(false)
                    })
            }.apply {
                setList(makeViewModel.productBean?.productList?.mapIndexed { i, p -> CalleRixProductBean(title = p.product_name, index = i, product = p) })
            }
        }
    }

    companion object {
        fun newInstance(params: Bundle?) = CalleRixProductPayFragment().apply { arguments = params }
    }
}
