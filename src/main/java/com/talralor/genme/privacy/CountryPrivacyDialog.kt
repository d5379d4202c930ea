/*
 * Shows a privacy consent dialog whose list rows are the ';'-separated entries of a data message,
 * each a checkable row in a multi-select PrivacyListAdapter. initViews fills the list, picking the
 * Europe or default message from the device locale unless setCountriesFrom was called first. It
 * keeps the positive button enabled only while every row is selected. onDistrictChanged stores a
 * district in privacyText, which decides whether all rows start selected, and onStart sizes the
 * window and makes the dialog non-cancelable.
 */
package com.talralor.genme.privacy

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.toast.ToastHelper
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.common.adapter.GridSpacingDecoration
import com.talralor.genme.framework.R
import com.talralor.genme.utils.toIntRounded
import com.talralor.genme.widget.recyclerView.BaseSelectAdapter
import com.talralor.genme.widget.recyclerView.MaxHeightRecyclerView
import density.DensityUtils

class CountryPrivacyDialog : PrivacyDialog() {
    companion object {
        /**
         * Two-letter codes matched by isEuropeanCountry; the match is exact and case-sensitive, so
         * "de" is not found.
         */
        val countryCodes = arrayOf(
            "AT", "BE", "BG", "CY", "HR", "CZ", "DK", "EE", "FI", "FR",
            "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "PL",
            "PT", "RO", "SK", "SI", "ES", "SE", "NL", "UK",
            "GB"
        )

        fun isEuropeanCountry(country: String): Boolean = countryCodes.any { country == it }
    }

    /**
     * Null until setCountriesFrom runs, either from a caller before initViews or from
     * loadDefaultCountries inside it.
     */
    private var countries: List<String>? = null

    override val layoutId: Int get() = R.layout.dialog_privacy

    override fun initViews(view: View) {
        super.initViews(view)
        val recyclerView = view.findViewById<MaxHeightRecyclerView>(R.id.recyclerView)
        val activity = activity ?: return
        val mAdapter = PrivacyListAdapter(activity)
        mAdapter.setSelectMode(BaseSelectAdapter.SelectMode.MULTI_SELECT)
        if (countries == null) {
            loadDefaultCountries()
        }
        // Non-null here because the branch above fills countries when no caller set them.
        mAdapter.setItems(countries!!)
        val country = resources.configuration.locale.country
        if (AppConfigHelper.isNetworkModeOne()) {
            ToastHelper.showLongCentered("当前地区：$country")
        }
        val layout = view.findViewById<ConstraintLayout>(R.id.content)
        layout?.visibility = View.VISIBLE
        // E.g. a 2400 px screen at 3 px per dp gives 2400 - 1548 = 852 px as the list's height
        // cap.
        val maxHeight = DensityUtils.screenHeight() - DensityUtils.dpToPx(516f)
        recyclerView.maxHeight = maxHeight
        mAdapter.setSelectChangeListener { operation: BaseSelectAdapter.Operation, position: Int, selected: Boolean ->
                updateConfirmEnabled(mAdapter, operation, position, selected)
            }
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(GridSpacingDecoration(8.toIntRounded()))
        // The check reads privacyText set by onDistrictChanged, not the locale; for a value
        // outside the listed codes every row starts selected, so the button below is enabled at
        // once.
        if (isNotEuropeanCountry()) {
            mAdapter.selectAll()
        }
        positiveButton?.isEnabled = mAdapter.isAllSelected
    }

    private fun updateConfirmEnabled(
        mAdapter: PrivacyListAdapter,
        operation: BaseSelectAdapter.Operation,
        position: Int,
        selected: Boolean
    ) {
        positiveButton?.isEnabled = mAdapter.isAllSelected
    }

    private fun onDialogCancel(di: DialogInterface) {
        dismissAllowingStateLoss()
    }

    private fun isNotEuropeanCountry(): Boolean = !isEuropeanCountry(privacyText)

    private fun loadDefaultCountries() {
        val district = resources.configuration.locale.country
        setCountriesFrom(
            if (isEuropeanCountry(district)) PrivacyDialogHelper.getEuropeDataMessage()
            else PrivacyDialogHelper.getDefaultDataMessage()
        )
    }

    // Entries are separated by ';', trailing empty entries are dropped
    fun setCountriesFrom(dataMessage: String) {
        // An empty message yields an empty list, so the adapter shows no rows.
        countries = listOf(*dataMessage.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
    }

    fun onDistrictChanged(district: String) {
        privacyText = district
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window?.let { window: Window ->
            val w: WindowManager.LayoutParams = window.attributes
            w.dimAmount = 0.6f
            // Leaves 32 dp on each side: a 1080 px screen at 2.75 px per dp gives 1080 - 176 = 904
            // px.
            w.width = DensityUtils.screenWidth() - DensityUtils.dpToPx(32f) * 2
            w.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = w
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setCancelable(false)
            dialog!!.setOnCancelListener { di: DialogInterface ->
                onDialogCancel(di)
            }
        }
    }
}
