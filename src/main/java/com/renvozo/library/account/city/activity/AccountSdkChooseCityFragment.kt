/*
 * Shows one level of the place hierarchy as a list and lets the user either drill down or finish
 * the pick. PlaceAdapter binds each row by the item's runtime type. Tapping an item that has
 * children records it in the activity-scoped AccountSdkCityViewModel and replaces lly_body with a
 * new fragment for those children, pushing the current one onto the back stack. Tapping a leaf
 * builds an AccountSdkPlace from the selections recorded so far plus the tapped item. It sets that
 * place on the view model's place LiveData, which the host activity observes to return the result.
 */
package com.renvozo.library.account.city.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.city.util.AccountSdkPlace
import com.renvozo.library.account.util.DefaultAccountConfig
import viewmodel.AccountSdkCityViewModel

/**
 * cities holds the list for this level and may contain any of the four AccountSdkPlace types.
 */
class AccountSdkChooseCityFragment(val cities: List<Any>? = null) : Fragment() {

    private val viewModel: AccountSdkCityViewModel by lazy {
        ViewModelProvider(requireActivity())[AccountSdkCityViewModel::class.java]
    }

    /**
     * Built once per fragment instance, so when this fragment comes back from the back stack,
     * onCreateView returns the same RecyclerView with its adapter. The divider uses
     * accountsdk_list_divider when that drawable resolves and the decoration's default otherwise.
     */
    private val recyclerView: RecyclerView by lazy {
        RecyclerView(requireActivity()).apply {
            addItemDecoration(
                DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL).apply {
                    ContextCompat.getDrawable(
                        requireActivity(), R.drawable.accountsdk_list_divider
                    )?.run(this::setDrawable)
                })
            adapter = PlaceAdapter(cities ?: emptyList())
            layoutManager = LinearLayoutManager(requireActivity())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // A null list finishes the host activity, but an empty list view is still returned because
        // onCreateView must return a view.
        if (cities == null) {
            activity?.finish()
        }
        return recyclerView
    }

    inner class PlaceAdapter(private val items: List<Any>) :
        RecyclerView.Adapter<PlaceViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
            val inflate = LayoutInflater.from(parent.context).inflate(
                R.layout.accountsdk_city_select_city_item, parent, false
            )
            return PlaceViewHolder(inflate)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The arrow is GONE whenever either config check calls for it. Otherwise it is VISIBLE for
         * items with children and INVISIBLE for leaves, so leaf rows keep the arrow's space.
         * bindCity and bindCountry follow the same rule.
         */
        private fun bindProvince(
            province: AccountSdkPlace.Province, holder: PlaceViewHolder,
        ) {
            holder.titleView.text = province.name
            if (DefaultAccountConfig.isWechatLoginHidden() || !DefaultAccountConfig.isAgreementChecked()) {
                holder.arrowView.visibility = View.GONE
            } else {
                holder.arrowView.visibility = if (province.cities?.isNotEmpty() == true) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }

            // A province with cities is stored as the selected province before drilling down, so
            // later city and county taps can read it back. A province without cities ends the pick
            // with the stored country, this province and no city.
            holder.itemView.setOnClickListener {
                //检查子节点
                val citiesNodes: List<AccountSdkPlace.City>? = province.cities
                if (citiesNodes != null && citiesNodes.isNotEmpty()) {//有子节点的先选择省再下钻进入下一页选市
                    viewModel.selectProvince(province)
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(
                            R.id.lly_body, AccountSdkChooseCityFragment(citiesNodes)
                        )?.addToBackStack("city")?.commit()
                } else {
                    viewModel.getPlaceLiveData().value = AccountSdkPlace(
                        viewModel.getSelectedCountry(), province, null
                    )
                }
            }
        }

        /**
         * Counties are always leaves, so the arrow never shows. A tap ends the pick with all four
         * levels, and the upper three are read from earlier selections.
         */
        private fun bindCounty(
            county: AccountSdkPlace.County, holder: PlaceViewHolder,
        ) {
            holder.titleView.text = county.name
            holder.arrowView.visibility = View.GONE
            holder.itemView.setOnClickListener {
                viewModel.getPlaceLiveData().value = AccountSdkPlace(
                    viewModel.getSelectedCountry(), viewModel.getSelectedProvince(), viewModel.getSelectedCity(), county
                )
            }
        }

        private fun bindCity(
            city: AccountSdkPlace.City, holder: PlaceViewHolder,
        ) {
            holder.titleView.text = city.name
            if (DefaultAccountConfig.isWechatLoginHidden() || !DefaultAccountConfig.isAgreementChecked()) {
                holder.arrowView.visibility = View.GONE
            } else {
                holder.arrowView.visibility = if (city.counties?.isNotEmpty() == true) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
            // A city with counties is recorded and pushes the county list under the back-stack
            // name county. Otherwise the pick ends at city level with the stored country and
            // province.
            holder.itemView.setOnClickListener {
                //检查子节点
                val citiesNodes: List<AccountSdkPlace.County>? = city.counties
                if (citiesNodes != null && citiesNodes.isNotEmpty()) {//有子节点的先选择市再下钻进入下一页选区县
                    viewModel.selectCity(city)
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(
                            R.id.lly_body, AccountSdkChooseCityFragment(city.counties)
                        )?.addToBackStack("county")?.commit()
                } else {
                    viewModel.getPlaceLiveData().value = AccountSdkPlace(
                        viewModel.getSelectedCountry(), viewModel.getSelectedProvince(), city
                    )
                }
            }
        }

        private fun bindCountry(
            country: AccountSdkPlace.Country, holder: PlaceViewHolder,
        ) {
            holder.titleView.text = country.name
            if (DefaultAccountConfig.isWechatLoginHidden() || !DefaultAccountConfig.isAgreementChecked()) {
                holder.arrowView.visibility = View.GONE
            } else {
                holder.arrowView.visibility = if (country.provinces?.isNotEmpty() == true) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
            // A country with provinces is recorded first because province, city and county results
            // read it back through getSelectedCountry. A leaf country ends the pick with only the
            // country set.
            holder.itemView.setOnClickListener {
                //检查子节点
                val citiesNodes: List<AccountSdkPlace.Province>? = country.provinces
                if (citiesNodes != null && citiesNodes.isNotEmpty()) {//有子节点的先选择国家再下钻进入下一页选省
                    viewModel.selectCountry(country)
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(
                            R.id.lly_body, AccountSdkChooseCityFragment(country.provinces)
                        )?.addToBackStack("province")?.commit()
                } else {
                    viewModel.getPlaceLiveData().value = AccountSdkPlace(country, null, null)
                }
            }
        }

        /**
         * Each of the four place types goes to its own binder. An item of any other type is not
         * bound at all.
         */
        override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
            when (val data = items[position]) {
                is AccountSdkPlace.County -> {
                    bindCounty(data, holder)
                }

                is AccountSdkPlace.City -> {
                    bindCity(data, holder)
                }

                is AccountSdkPlace.Province -> {
                    bindProvince(data, holder)
                }

                is AccountSdkPlace.Country -> {
                    bindCountry(data, holder)
                }
            }
        }
    }

    /**
     * Both ids must exist in accountsdk_city_select_city_item, which onCreateViewHolder inflates
     * for every row.
     */
    class PlaceViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val titleView: TextView = rootView.findViewById(R.id.tvw_item_title)
        val arrowView: ImageView = rootView.findViewById(R.id.ivw_arrow)
    }
}
