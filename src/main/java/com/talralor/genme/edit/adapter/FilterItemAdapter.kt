/*
 * Binds a mixed list of divider rows and filter entries into a RecyclerView, showing each filter's
 * preview thumbnail, name, selection highlight and badge. Previews come from the view model's
 * bitmapCache, keyed by filter id. When a preview is missing, the original image stands in and
 * getEffect is invoked so the caller can produce the preview. Selection lives in selectedBean and
 * changes only through selectFilter, which reports the click first and then redraws the old and
 * new rows.
 */
package com.talralor.genme.edit.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.edit.R
import com.talralor.genme.edit.viewmodel.EditMainViewModel
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.room.entity.BaseFilterBean
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.setOnClick
import com.talralor.genme.utils.show
import app.res.ResourceUtils

class FilterItemAdapter(
    private val editMainViewModel: EditMainViewModel,
    private val itemClick: (bean: FilterBean?, pos: Int, switchMode: Boolean) -> Unit,
    private val getEffect: (FilterBean) -> Unit,
) :
    BaseRecyclerAdapter<BaseFilterBean, BaseViewHolder>() {

    /**
     * The selected filter, or null when none is selected; convert compares its id with each row's
     * id to decide the highlight.
     */
    var selectedBean: FilterBean? = null
        private set

    /**
     * Built once so every thumbnail gets the same transform: center-crop, then corners rounded by
     * 14 dp.
     */
    private val requestOptions =
        RequestOptions().transform(CenterCrop(), RoundedCorners(DimenUtils.dp(14)))

    /**
     * The row type comes from the item itself; onCreateViewHolder treats 2 as a divider and any
     * other value as a filter row.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].type
    }

    /**
     * Scans start..end inclusive and returns the first index holding a FilterBean, or -1 if there
     * is none; an index outside data throws. Example: for [divider, divider, filter] with start 0
     * and end 2, it returns 2.
     */
    fun findFilterItemIndex(start: Int, end: Int): Int {
        for (i in start..end) {
            if (data[i] is FilterBean) {
                return i
            }
        }
        return -1
    }

    /**
     * Type 2 gets a plain holder with the divider layout; every other type gets a
     * FilterViewHolder, which convert requires before it binds anything.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 2) {
            return BaseViewHolder(parent.inflateLayout(R.layout.item_filter_divider))
        }
        return FilterViewHolder(parent.inflateLayout(R.layout.item_filter))
    }

    /**
     * Binds only when the item is a FilterBean and the holder is a FilterViewHolder, so divider
     * rows are left as inflated.
     */
    override fun convert(holder: BaseViewHolder, item: BaseFilterBean) {
        if (item is FilterBean && holder is FilterViewHolder) {
            holder.nameView.text = item.name
            // The cache entry and the bitmap it refers to may each be missing; both cases take the
            // fallback branch below.
            val bitmapRef = editMainViewModel.bitmapCache[item.id]
            val bean = item
            val bitmap = bitmapRef?.get()
            if (bitmap != null) {
                // Logging only, in this network mode; binding is the same either way.
                if (AppConfigHelper.isNetworkModeOne()) {

                    Debug.b("FilterItemAdapter bitmap != null id = ${bean.id}")
                }
                GlideExt
                    .getRequestManager(holder.imageView.context)
                    ?.load(bitmap)
                    ?.apply(requestOptions)
                    ?.into(holder.imageView)
            } else {
                if (AppConfigHelper.isNetworkModeOne()) {

                    Debug.b("FilterItemAdapter bitmap == null id = ${bean.id}")
                }

                // Fall back to the original image until the filtered preview is ready
                val bitmap2 = editMainViewModel.bitmapCache["key_filter_original"]?.get()
                if (bitmap2 != null) {
                    GlideExt
                        .getRequestManager(holder.imageView.context)
                        ?.load(bitmap2)
                        ?.apply(requestOptions)
                        ?.into(holder.imageView)
                }
                // Runs on every bind that misses the cache, so the same bean can be requested
                // several times before its preview arrives.
                getEffect.invoke(bean)
            }
            // Compares ids rather than object identity, so a different instance with the selected
            // id is still highlighted.
            if (TextUtils.equals(selectedBean?.id, item.id)) {
                show(holder.selectBgView)
            } else {
                hide(holder.selectBgView)
            }
            // The click handler is reset on each bind and captures this row's bean.
            setOnClick(holder.view) {
                selectFilter(bean)
            }
            // isCharge is checked first, so a bean that is both charged and limit-free shows the
            // pro badge.
            if (item.isCharge) {
                show(holder.subIconView)
                show(holder.subBgView)
                holder.subIconView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_pro))
            } else if (item.isLimitFree) {
                show(holder.subIconView)
                show(holder.subBgView)
                holder.subIconView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_limit_free))
            } else {
                hide(holder.subIconView)
                hide(holder.subBgView)
            }
        }
    }

    /**
     * itemClick receives the new bean and its position before selectedBean changes; then the old
     * and new rows are redrawn, and negative positions (null or absent bean) are skipped. Example:
     * with row 2 selected, choosing row 5 notifies row 2 and then row 5.
     */
    fun selectFilter(bean: FilterBean?, switchMode: Boolean = true) {
        itemClick.invoke(bean, getItemPosition(bean), switchMode)
        val oldPos = getItemPosition(selectedBean)
        selectedBean = bean
        if (oldPos >= 0) {
            notifyItemChanged(oldPos)
        }
        val newPos = getItemPosition(selectedBean)
        if (newPos >= 0) {
            notifyItemChanged(newPos)
        }
    }

    /**
     * Selects the first FilterBean whose id matches, with switchMode false; if nothing matches,
     * nothing happens. A null filterId matches a bean whose id is null.
     */
    fun selectById(filterId: String?) {
        val selectBean = data.firstOrNull {
            it is FilterBean && TextUtils.equals(filterId, it.id)
        }
        if (selectBean is FilterBean) {
            selectFilter(selectBean, switchMode = false)
        }
    }

    /**
     * Redraws the bean's row only when its position lies within 0 until itemCount; an absent bean
     * is ignored.
     */
    fun refreshItem(filterBean: FilterBean) {
        val pos = getItemPosition(filterBean)
        if (pos in 0 until itemCount) {
            notifyItemChanged(pos)
        }
    }

    /**
     * Looks up the row's child views once, when the holder is created.
     */
    class FilterViewHolder(val view: View) : BaseViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_image)
        val nameView: AppCompatTextView = view.findViewById(R.id.tv_name)
        val selectBgView: View = view.findViewById(R.id.select_bg)
        val subIconView: ImageView = view.findViewById(R.id.sub_icon)
        val subBgView: ImageView = view.findViewById(R.id.sub_bg)
    }

    companion object
}
