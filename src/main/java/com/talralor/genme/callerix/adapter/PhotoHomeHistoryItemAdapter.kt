/*
 * Shows photo analysis history in two row kinds. The item's type field picks the kind: 0 gives a
 * placeholder row and any other value gives a history row. Only history rows are filled in. They
 * get the cached image through Glide, the total and potential scores as text and as progress bars,
 * and a click that passes the item back to the callback.
 */
package com.talralor.genme.callerix.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.talralor.genme.R
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.room.entity.PhotoAnalysisHistoryBean
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.parseIntOrZero
import com.talralor.genme.utils.setOnClick

class PhotoHomeHistoryItemAdapter(
    private val itemClick:(PhotoAnalysisHistoryBean) -> Unit
) : BaseRecyclerAdapter<PhotoAnalysisHistoryBean, BaseViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // 0 is the placeholder, anything else a history item
        return data.getOrNull(position)?.type ?: 1
    }

    override fun convert(holder: BaseViewHolder, item: PhotoAnalysisHistoryBean) {
        (holder as? HistoryItemViewHolder)?.apply {
            GlideExt.getRequestManager(this@PhotoHomeHistoryItemAdapter.context)?.load(item.localCachePath)?.into(this.image)
            // When analysisResult is null, the score texts and bars are not set in this bind and
            // keep whatever values the view already had.
            item.analysisResult?.let { result ->
                totalScoreText.text = result.totalScore
                potentialScoreText.text = result.potentialScore
                // Each bar takes the integer parsed from its score string by parseIntOrZero; for
                // example, "85" sets the bar to 85.
                potentialProgress.progress = result.potentialScore.parseIntOrZero()
                totalProgress.progress = result.totalScore.parseIntOrZero()
            }
            itemView.setOnClick {
                itemClick.invoke(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Matches getItemViewType: only 0 inflates the placeholder layout, and every other view
        // type inflates the history item layout.
        return if (viewType == 0) PlaceholderViewHolder(parent.inflateLayout(R.layout.item_photo_home_history_placeholder))
        else HistoryItemViewHolder(parent.inflateLayout(R.layout.item_photo_home_hisotry_item))
    }

    class PlaceholderViewHolder(private val view: View) : BaseViewHolder(view)
    class HistoryItemViewHolder(private val view: View) : BaseViewHolder(view) {
        val image: AppCompatImageView = view.findViewById(R.id.photo_ana_home_img)
        val totalScoreText: AppCompatTextView = view.findViewById(R.id.photo_ana_home_total_score)
        val potentialScoreText: AppCompatTextView = view.findViewById(R.id.photo_ana_home_potential_score)
        val potentialProgress: ProgressBar = view.findViewById(R.id.photo_ana_potential_progress)
        val totalProgress: ProgressBar = view.findViewById(R.id.photo_ana_total_progress)
    }
}
